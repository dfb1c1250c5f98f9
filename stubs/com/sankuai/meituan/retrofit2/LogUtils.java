// Stand-in for the retrofit2 fork's log helper: writes to Android's log.
package com.sankuai.meituan.retrofit2;

import android.util.Log;

public final class LogUtils {
    private LogUtils() {
    }

    /** Receives the downloader's log lines. */
    public interface LogListener {
        void out(String message);
    }

    public static void log(String message) {
        Log.d("retrofit", String.valueOf(message));
    }
}
