// Stand-in for the dynamic loader's log helper: lines go to logcat (while debug is on) and events to the loader's reporter.
package com.meituan.android.loader.impl;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class DynLoaderUtils {
    public static void log(String message) {
        if (DynLoaderInit.debugEnabled) {
            Log.d("DynLoader", message);
        }
    }

    public static void logInfo(String message) {
        Log.i("DynLoader", message);
    }

    public static void logError(String message) {
        Log.e("DynLoader", message);
    }

    public static void logEvent(String event, String detail) {
        Map<String, Object> params = new HashMap<>();
        params.put("detail", detail);
        DynLoaderInit.getReporter().eventReport(event, params);
    }
}
