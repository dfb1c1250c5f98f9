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

    /** The list of shipped files, read from the app's assets (dynloader/local_container.json), or null when none is shipped. */
    public static com.meituan.android.loader.impl.bean.DynLocalContainerBean getLocalContainerBean(android.content.Context context) {
        if (context == null) {
            return null;
        }
        try (java.io.InputStreamReader reader = new java.io.InputStreamReader(
                context.getAssets().open("dynloader/local_container.json"), "UTF-8")) {
            return new com.google.gson.Gson().fromJson(reader, com.meituan.android.loader.impl.bean.DynLocalContainerBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}
