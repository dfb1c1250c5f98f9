// Stands in for the IM SDK's file logger: writes to Android's log.
package com.sankuai.xm.log;

import android.util.Log;

public class MLog {
    static String format(String format, Object... args) {
        if (format == null) {
            return "";
        }
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }

    public static String formatTag(String source, String method, String line) {
        return source + "::" + method + ":" + line;
    }

    public static void debug(String tag, String format, Object... args) {
        Log.d(tag, format(format, args));
    }

    public static void info(String tag, String format, Object... args) {
        Log.i(tag, format(format, args));
    }

    public static void warn(String tag, String format, Object... args) {
        Log.w(tag, format(format, args));
    }

    public static void w(String tag, String format, Object... args) {
        warn(tag, format, args);
    }

    public static void f(String tag, String format, Object... args) {
        info(tag, format, args);
    }

    public static void log(String tag, String format, Object... args) {
        info(tag, format, args);
    }

    public static void error(String tag, String format, Object... args) {
        Log.e(tag, format(format, args));
    }

    public static void error(Class<?> tag, String message) {
        Log.e(tag.getSimpleName(), message);
    }

    public static void error(String tag, Throwable e, String message) {
        Log.e(tag, message, e);
    }

    public static void errorWithException(String tag, Throwable e, String format, Object... args) {
        Log.e(tag, format(format, args), e);
    }

    public static void exception(String tag, Throwable e) {
        Log.e(tag, "exception", e);
    }

    public static void d(String tag, Throwable e) {
        Log.d(tag, "exception", e);
    }
}
