// Stand-in for MetricX's debug log: each call goes to logcat (debug level), its arguments joined or formatted.
package com.meituan.android.common.metricx.utils;

import android.util.Log;

import java.util.Locale;

public class XLog {
    static String text(Object... args) {
        if (args == null || args.length == 0) {
            return "";
        }
        if (args[0] instanceof String && ((String) args[0]).contains("%") && args.length > 1) {
            Object[] rest = new Object[args.length - 1];
            System.arraycopy(args, 1, rest, 0, rest.length);
            try {
                return String.format(Locale.US, (String) args[0], rest);
            } catch (RuntimeException ignored) {
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Object arg : args) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(arg instanceof Throwable ? Log.getStackTraceString((Throwable) arg) : String.valueOf(arg));
        }
        return sb.toString();
    }

    static void out(int priority, String tag, Object... args) {
        Log.println(priority, tag == null ? "XLog" : tag, text(args));
    }

    public static void d(String tag, Object... args) {
        out(Log.DEBUG, tag, args);
    }

    public static void b(String tag, Object... args) {
        out(Log.WARN, tag, args);
    }

    public static void e(String tag, Object... args) {
        out(Log.INFO, tag, args);
    }

    public static void h(String tag, Object... args) {
        out(Log.ERROR, tag, args);
    }

    public static void debug(String tag, Object... args) {
        out(Log.DEBUG, tag, args);
    }

    public static void verbose(String tag, Object... args) {
        out(Log.VERBOSE, tag, args);
    }

    public static void info(String tag, Object... args) {
        out(Log.INFO, tag, args);
    }

    public static void warn(String tag, Object... args) {
        out(Log.WARN, tag, args);
    }

    public static void error(String tag, Object... args) {
        out(Log.ERROR, tag, args);
    }

    public static void log(String tag, Object... args) {
        out(Log.DEBUG, tag, args);
    }

    public static void logFormat(String tag, Object... args) {
        out(Log.DEBUG, tag, args);
    }

    public static void logValues(String tag, Object... args) {
        out(Log.DEBUG, tag, args);
    }

    public static void logWithValue(String tag, Object... args) {
        out(Log.DEBUG, tag, args);
    }

    public static void logWarning(String tag, Object... args) {
        out(Log.WARN, tag, args);
    }

    public static void logError(String tag, Object... args) {
        out(Log.ERROR, tag, args);
    }

    public static void logException(String tag, Object... args) {
        out(Log.ERROR, tag, args);
    }

    public static void logThrowable(String tag, Object... args) {
        out(Log.ERROR, tag, args);
    }

    /** A sink for MetricX's log lines (Logan), with its tag and switches. */
    public interface IXLogCallback {
        void print2Logan(String type, String msg);

        String tag();

        boolean enable();

        boolean log2Console();
    }
}
