/*
 * Resolves the web container's activity class name and reads a named value from an intent. The
 * name lookup uses reflection; the result is cached when it is non-empty and falls back to a
 * default otherwise.
 */
package com.meituan.android.paycommon.lib.hybrid;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.neohybrid.util.NeoLogUtils;

public class OrderActivityChecker {

    private static final String DEFAULT_WEBVIEW_ACTIVITY_NAME = "com.meituan.android.base.knb.KNBWebViewActivity";
    public static String cachedPackageName = "";

    public static String getWebViewActivityName() {
        // Only a non-empty result is cached, so after a failed lookup the reflection runs again on
        // the next call.
        if (!TextUtils.isEmpty(cachedPackageName)) {
            return cachedPackageName;
        }
        try {
            final Class<?> forName = Class.forName("com.sankuai.titans.common.mtapp.TitansInstrumentation");
            final String s = forName.getField("KNB_PACKAGE_NAME").get(forName).toString();
            if (!TextUtils.isEmpty(s)) {
                cachedPackageName = s;
                NeoLogUtils.printLog("OrderActivityChecker.getWebViewActivity.KNB_PACKAGE_NAME=" + s);
                return s;
            }
        } catch (Exception ex) {
        }
        return DEFAULT_WEBVIEW_ACTIVITY_NAME;
    }

    /**
     * Extras take priority over the data URI's query; a null intent or any exception yields null.
     */
    public static String getIntentParam(final Intent intent, final String s) {
        try {
            if (intent.hasExtra(s)) {
                return intent.getStringExtra(s);
            }
            final Uri data = intent.getData();
            if (data != null) {
                return data.getQueryParameter(s);
            }
            return null;
        } catch (Exception ex) {
            return null;
        }
    }

}
