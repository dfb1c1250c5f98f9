// Stands in for the IM SDK's connection-layer logger: writes to Android's log.
package com.sankuai.xm.login;

import android.util.Log;

public class CoreLog {
    private static final String TAG = "xm-core";

    private static String format(String format, Object... args) {
        if (format == null || args == null || args.length == 0) {
            return String.valueOf(format);
        }
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }

    public static void d(Throwable e, String message) {
        Log.d(TAG, message, e);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void error(Throwable e, String format, Object... args) {
        Log.e(TAG, format(format, args), e);
    }

    public static void exception(Throwable e) {
        Log.e(TAG, "exception", e);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void infoFormat(String format, Object... args) {
        Log.i(TAG, format(format, args));
    }

    public static void logf(String format, Object... args) {
        Log.i(TAG, format(format, args));
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }
}
