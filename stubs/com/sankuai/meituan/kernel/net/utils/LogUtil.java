// Stand-in for the network kernel's log helper: writes to Android's log.
package com.sankuai.meituan.kernel.net.utils;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void log(String message) {
        Log.d("kernel-net", String.valueOf(message));
    }
}
