// Stands in for the map foundation's log center (map SDK class not in the first commit): writes to logcat.
package com.sankuai.meituan.mapfoundation.logcenter;

import android.util.Log;

public final class LogCenter {
    private static final String TAG = "MapLogCenter";

    private LogCenter() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    /** Logs at an android.util.Log priority (2 verbose .. 7 assert). */
    public static void log(int priority, String msg) {
        Log.println(Math.max(Log.VERBOSE, Math.min(Log.ASSERT, priority)), TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /** The map SDK's log upload channel; kept on the device log here. */
    public static void logan(int logType, String msg) {
        Log.i(TAG, logType + " " + msg);
    }
}
