// Stand-in for the tunnel kit's logger: writes to Android's log.
package com.dianping.nvtunnelkit.logger;

import android.util.Log;

public final class Logger {
    /** Whether debug lines are written too. */
    public static volatile boolean debugEnabled;

    private Logger() {
    }

    public static void log(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void a(String tag, String message) {
        log(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void error(String tag, String message, Throwable t) {
        Log.e(tag, String.valueOf(message), t);
    }

    public static void logError(String tag, Throwable t) {
        Log.e(tag, String.valueOf(t), t);
    }

    public static void logThrowable(Throwable t) {
        Log.e("nvtunnelkit", String.valueOf(t), t);
    }

    public static String getStackTrace(Throwable t) {
        return Log.getStackTraceString(t);
    }
}
