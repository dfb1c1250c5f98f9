// Stands in for Recce's log helper: describes a throwable with its stack trace.
package com.meituan.android.recce.utils;

import android.util.Log;

public class LogUtils {
    public static String getStackTraceString(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }

    public static String describe(Throwable throwable) {
        return throwable == null ? "null" : Log.getStackTraceString(throwable);
    }
}
