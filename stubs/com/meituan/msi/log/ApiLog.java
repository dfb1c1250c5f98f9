// Stand-in for MSI's API log and metrics reporter: everything goes to the device log.
package com.meituan.msi.log;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

public class ApiLog {
    public static final java.util.Random random = new java.util.Random();
    private static final String TAG = "msi";

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void f(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void logApiCall(Map<String, Object> params, String apiName) {
        Log.i(TAG, apiName + " " + params);
    }

    /** Same as logApiCall. */
    public static void k(Map<String, Object> params, String apiName) {
        logApiCall(params, apiName);
    }

    public static void reportResponse(Object response) {
        if (response != null) {
            Log.i(TAG, "response " + response);
        }
    }

    /** Same as reportResponse. */
    public static void l(Object response) {
        reportResponse(response);
    }

    public static void reportMetrics(Map<String, Object> tags, Object request, String key, double value, double sampleRate) {
        Log.i(TAG, key + "=" + value + " " + tags);
    }

    public static String getThrowableMessage(Throwable e) {
        return e == null ? "" : e.getClass().getName() + ": " + e.getMessage();
    }

    public static String throwableToString(Throwable e) {
        if (e == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    public static String formatThrowable(Throwable e) {
        return throwableToString(e);
    }
}
