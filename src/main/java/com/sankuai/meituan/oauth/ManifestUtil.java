/*
 * Looks up the tencent_qq_appid entry in this app's manifest metadata, converting non-string
 * values with String.valueOf. A missing bundle, a missing or empty value, or any exception while
 * reading all yield the fixed default string, so callers never get null.
 */
package com.sankuai.meituan.oauth;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.BaseBundle;
import android.text.TextUtils;

public class ManifestUtil
{
    public static String getQqAppId(Context context)
    {
        try
        {
            // 128 is PackageManager.GET_META_DATA, without which metaData is not filled in.
            ApplicationInfo applicationinfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
            if (applicationinfo != null)
            {
                BaseBundle bundle = applicationinfo.metaData;
                String s = null;
                if (bundle != null)
                {
                    Object obj = bundle.get("tencent_qq_appid");
                    if (obj != null)
                    {
                        s = String.valueOf(obj);
                    }
                }
                if (!TextUtils.isEmpty(s))
                {
                    return s;
                }
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            return "YOUR_QQ_APP_ID";
        }
        return "YOUR_QQ_APP_ID";
    }
}
