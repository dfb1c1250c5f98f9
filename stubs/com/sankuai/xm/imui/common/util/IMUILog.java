// Stands in for the IM UI kit's logger: writes to Android's log.
package com.sankuai.xm.imui.common.util;

import android.util.Log;

public class IMUILog {
    private static final String TAG = "imui";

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

    public static void d(String format, Object... args) {
        Log.d(TAG, format(format, args));
    }

    public static void e(Throwable e, String format, Object... args) {
        Log.e(TAG, format(format, args), e);
    }

    public static void error(Throwable e, String format, Object... args) {
        Log.e(TAG, format(format, args), e);
    }

    public static void error(Throwable e) {
        Log.e(TAG, "error", e);
    }

    public static void c(Throwable e, String message) {
        Log.e(TAG, message, e);
    }

    public static void b(Throwable e) {
        error(e);
    }

    public static void logError(Throwable e) {
        error(e);
    }

    public static void logException(Throwable e) {
        error(e);
    }

    public static void logErrorWithMessage(Throwable e, String message) {
        Log.e(TAG, message, e);
    }
}
