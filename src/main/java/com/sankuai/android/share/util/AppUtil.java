/*
 * Checks whether an app is installed by asking PackageManager for its package info; the QQ and
 * WeChat checks first require the matching manifest configuration.
 */
package com.sankuai.android.share.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.sankuai.android.share.common.util.ManifestUtil;

public class AppUtil {

    public static boolean isAppInstalled(Context context, String packageName) {
        // Null or empty names count as not installed, without querying the package manager.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flag 0 requests only basic info; NameNotFoundException means the package is absent,
            // and only the installed case is logged.
            context.getPackageManager().getPackageInfo(packageName, 0);
            LoganUtil.log("调用分享--isAppInstall，" + packageName + " 已安装");
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 检测QQ是否安装
     */
    public static boolean isQQInstalled(Context context) {
        // Without the QQ manifest configuration the result is false even if QQ is installed;
        // WeChat below follows the same rule.
        if (ManifestUtil.isQQConfigured(context)) {
            return isAppInstalled(context, "com.tencent.mobileqq");
        }
        return false;
    }

    /**
     * 检测微信是否安装
     */
    public static boolean isWeChatInstalled(Context context) {
        if (ManifestUtil.isWeChatConfigured(context)) {
            return isAppInstalled(context, "com.tencent.mm");
        }
        return false;
    }

}
