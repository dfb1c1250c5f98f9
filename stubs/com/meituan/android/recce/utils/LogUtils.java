// Stand-in for Recce's log helpers: a throwable's stack trace as text.
package com.meituan.android.recce.utils;

public final class LogUtils {
    private LogUtils() {
    }

    public static String getStackTraceString(Throwable e) {
        return android.util.Log.getStackTraceString(e);
    }

    public static String describe(Throwable e) {
        return e == null ? "null" : android.util.Log.getStackTraceString(e);
    }
}
