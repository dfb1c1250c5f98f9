/*
 * Reports the current WebView package's version name and its leading dot-separated component,
 * caching each in a static field so later calls skip the lookup. "-1" means unknown: a null
 * context, an SDK below O (where the package query is not attempted), or a missing version name.
 */
package com.meituan.android.neohybrid.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

public class WebViewUtils {

    public static String webViewVersion;
    public static String webViewMajorVersion;

    public static String getWebViewVersion(Context context) {
        if (!TextUtils.isEmpty(webViewVersion)) {
            return webViewVersion;
        }
        // The context is only null-checked. A null context returns "-1" without caching it.
        if (context == null) {
            return "-1";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PackageInfo webViewPackageInfo = WebView.getCurrentWebViewPackage();
            if (webViewPackageInfo != null) {
                webViewVersion = webViewPackageInfo.versionName;
            }
        }
        // An unknown result is also cached as "-1", which is non-empty, so this method does not
        // retry the lookup afterwards.
        if(TextUtils.isEmpty(webViewVersion)){
            webViewVersion = "-1";
        }
        return webViewVersion;
    }

    public static String getWebViewMajorVersion(Context context){
        if(!TextUtils.isEmpty(webViewMajorVersion)){
            return webViewMajorVersion;
        }
        if (context == null) {
            return "-1";
        }
        // Reuses the cached full version, so the package is queried at most once for both methods.
        String webViewFullVersion = getWebViewVersion(context);
        if(TextUtils.isEmpty(webViewFullVersion) || webViewFullVersion.equals("-1")){
            return "-1";
        }
        try {
            // For "120.0.6099.230" the major version is "120". If splitting throws, "-1" is
            // returned without caching, so the next call tries again.
            String[] split = webViewFullVersion.split("\\.");
            webViewMajorVersion = split[0];
            return webViewMajorVersion;
        } catch (Exception e) {
            return "-1";
        }
    }
}
