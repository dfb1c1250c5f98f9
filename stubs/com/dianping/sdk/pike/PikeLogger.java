// Stand-in for Pike's logger: writes to Android's log.
package com.dianping.sdk.pike;

import android.util.Log;

public final class PikeLogger {
    private PikeLogger() {
    }

    public static void log(String tag, String message) {
        Log.i("pike-" + tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i("pike-" + tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d("pike-" + tag, String.valueOf(message));
    }

    public static void warn(String tag, String message) {
        Log.w("pike-" + tag, String.valueOf(message));
    }

    public static void error(String tag, String message, Throwable t) {
        Log.e("pike-" + tag, String.valueOf(message), t);
    }

    public static void d(String tag, String message, Throwable t) {
        Log.d("pike-" + tag, String.valueOf(message), t);
    }
}
