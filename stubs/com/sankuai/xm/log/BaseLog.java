// Stands in for the IM SDK's base logger: writes to Android's log.
package com.sankuai.xm.log;

import android.util.Log;

public class BaseLog {
    public static void e(String message) {
        Log.e("base", message);
    }

    public static void error(String message) {
        Log.e("base", message);
    }

    public static void info(String format, Object... args) {
        Log.i("base", MLog.format(format, args));
    }

    public static void logException(Throwable e) {
        Log.e("base", "exception", e);
    }

    public static void logThrowable(Throwable e) {
        logException(e);
    }
}
