// Stand-in for NeoHybrid's analytics and error reports: written to the device log.
package com.meituan.android.neohybrid.neo.report;

import android.util.Log;

import java.util.Map;

public class NeoAnalyseUtils {
    private static final String TAG = "neohybrid";

    public static void report(String key, Map<String, Object> params) {
        Log.i(TAG, key + " " + params);
    }

    public static void reportAnalyse(String bid, String cid, String action, Map<String, Object> params) {
        Log.i(TAG, "analyse " + bid + " " + cid + " " + action + " " + params);
    }

    public static void reportEvent(String bid, String cid, Map<String, Object> params) {
        Log.i(TAG, "event " + bid + " " + cid + " " + params);
    }

    public static void reportMessage(String key, String message, Map<String, Object> params) {
        Log.i(TAG, key + " " + message + " " + params);
    }

    public static void reportError(String key, String message, Map<String, Object> params) {
        Log.e(TAG, key + " " + message + " " + params);
    }

    public static void reportException(Throwable e, String key, Map<String, Object> params) {
        Log.e(TAG, key + " " + params, e);
    }
}
