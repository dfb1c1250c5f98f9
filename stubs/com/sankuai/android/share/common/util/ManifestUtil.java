// Stand-in for the share SDK's manifest check: a channel works only when the app declares the SDK's callback activity.
package com.sankuai.android.share.common.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

public class ManifestUtil {
    private static boolean hasActivity(Context context, String className) {
        try {
            context.getPackageManager().getActivityInfo(new ComponentName(context.getPackageName(), className), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWeChatConfigured(Context context) {
        return context != null && hasActivity(context, context.getPackageName() + ".wxapi.WXEntryActivity");
    }

    public static boolean isQQConfigured(Context context) {
        return context != null && hasActivity(context, "com.tencent.tauth.AuthActivity");
    }
}
