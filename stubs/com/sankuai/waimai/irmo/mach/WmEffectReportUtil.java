// Stand-in for the irmo effect SDK's metric reporting to the maker: reports go to the local log only.
package com.sankuai.waimai.irmo.mach;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class WmEffectReportUtil {
    private static final String TAG = "WmEffectReport";

    private WmEffectReportUtil() {
    }

    public static void report(Map<String, ? extends Number> values, Map<String, String> tags) {
        Log.d(TAG, values + " " + tags);
    }

    public static void report(String key, Object bundle, int code, String message, Map extraTags) {
        Log.d(TAG, key + " code=" + code + " " + message + " " + extraTags);
    }

    public static void reportEvent(String key, Object bundle, int code, String message, Map extraTags) {
        report(key, bundle, code, message, extraTags);
    }

    /** No monitoring app id is registered without the maker's service. */
    public static int getMonitorAppId(Context context) {
        return 0;
    }

    public static int getMobileAppId(Context context) {
        return 0;
    }
}
