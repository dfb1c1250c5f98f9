/*
 * Builds the Bundle that opens the general verification web page. It stores the request code and
 * list index, then assembles the page URL from the plugin base URL, the network environment, page
 * flags and optional theme colors. The URL is passed through Utils.processUrl, logged and stored
 * under wenview_url.
 */
package com.meituan.android.yoda.util;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.meituan.android.yoda.config.ui.UIConfigEntrance;
import com.meituan.android.yoda.monitor.log.LogTracker;
import com.meituan.android.yoda.plugins.YodaPlugins;

public class KNBUtil {

    private static final String TAG = "KNBUtil";

    public static Bundle buildH5Bundle(@NonNull String requestCode, int listIndex, int next, boolean isKnb) {
        Bundle bundle = new Bundle();
        bundle.putString("request_code", requestCode);
        bundle.putString("listIndex", String.valueOf(listIndex));
        String listIndexResult = String.valueOf(listIndex);
        String nextResult = String.valueOf(next);

        YodaPlugins plugins = YodaPlugins.instance;
        String envName = "meituan";
        int netEnv = plugins.getNetEnvProvider().getNetEnv();
        // Environments 2, 3 and 4 select test; any other value keeps meituan.
        if (netEnv == 2 || netEnv == 3 || netEnv == 4) {
            envName = "test";
        }

        String yodaPage = isKnb ? "YodaKNB" : "YodaWeb";

        // Example: requestCode abc, listIndex 0, next 1, isKnb true, non-test environment gives
        // base +
        // v2/app/general_page?requestCode=abc&env=meituan&listIndex=0&next=1&YodaKNB=1&succCallbackKNBFun=yodaWebCallback;
        // values are appended unencoded here.
        final StringBuilder sb = new StringBuilder(plugins.getBaseUrl(true));
        sb.append("v2/app/general_page?");
        sb.append("requestCode").append("=").append(requestCode);
        sb.append("&").append("env").append("=").append(envName);
        sb.append("&").append("listIndex").append("=").append(listIndexResult);
        sb.append("&").append("next").append("=").append(nextResult);
        sb.append("&").append(yodaPage).append("=").append("1");

        sb.append("&").append("succCallbackKNBFun").append("=").append("yodaWebCallback");

        // Each color is appended only when the config reports it, so the URL may carry neither,
        // one or both.
        if (UIConfigEntrance.getConfig().hasTransCommonThemeColor()) {
            sb.append("&").append("yodaCommonThemeColor").append("=");
            sb.append(Utils.colorToString(UIConfigEntrance.getConfig().getCommonThemeColor()));
        }

        if (UIConfigEntrance.getConfig().hasTransButtonTextColor()) {
            sb.append("&").append("yodaButtonTextColor").append("=");
            sb.append(Utils.colorToString(UIConfigEntrance.getConfig().getButtonTextColor()));
        }

        String h5Url = sb.toString();
        h5Url = Utils.processUrl(h5Url);

        LogTracker.logWarn(TAG, "H5 url = " + h5Url);
        bundle.putString("wenview_url", h5Url);

        return bundle;
    }
}
