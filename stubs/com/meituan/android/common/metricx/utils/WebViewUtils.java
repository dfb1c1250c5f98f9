// Stand-in for MetricX's WebView helpers: asks Android which WebView package is current and its version.
package com.meituan.android.common.metricx.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

public class WebViewUtils {
    public static String getChromeVersion(Context context) {
        PackageInfo info = current();
        return info == null ? "" : info.versionName;
    }

    public static String getWebViewPackageName(Context context) {
        PackageInfo info = current();
        return info == null ? "" : info.packageName;
    }

    private static PackageInfo current() {
        try {
            return WebView.getCurrentWebViewPackage();
        } catch (Throwable e) {
            return null;
        }
    }
}
