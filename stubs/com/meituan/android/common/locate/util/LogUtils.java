// Stands in for the legacy locate SDK's debug log helper (SDK class not in the first commit): writes to logcat.
package com.meituan.android.common.locate.util;

import android.location.Location;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

public final class LogUtils {
    private static final String TAG = "LocateSDK";

    private LogUtils() {
    }

    /** No host switches the SDK's debug logging on. */
    public static boolean isDebug() {
        return false;
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(Class<?> cls, String msg) {
        Log.d(TAG, (cls == null ? "" : cls.getSimpleName() + " ") + msg);
    }

    public static void logWithData(String msg, Object data) {
        int size = data instanceof Collection ? ((Collection<?>) data).size() : (data == null ? 0 : 1);
        Log.d(TAG, msg + " size=" + size);
    }

    /** The point's coordinates, accuracy, provider and age in milliseconds at {@code now}. */
    public static JSONObject locationToJson(Location location, long now) {
        JSONObject json = new JSONObject();
        if (location == null) {
            return json;
        }
        try {
            json.put("lat", location.getLatitude());
            json.put("lng", location.getLongitude());
            json.put("acc", location.getAccuracy());
            json.put("provider", location.getProvider());
            json.put("age", now - location.getTime());
        } catch (JSONException e) {
            logException(e);
        }
        return json;
    }

    public static void logException(Throwable e) {
        Log.w(TAG, Log.getStackTraceString(e));
    }

    public static void log(Throwable e) {
        logException(e);
    }

    public static void log(Class<?> cls, Throwable e) {
        logError(cls, e);
    }

    public static void logError(Class<?> cls, Throwable e) {
        Log.e(TAG, cls == null ? "" : cls.getName(), e);
    }
}
