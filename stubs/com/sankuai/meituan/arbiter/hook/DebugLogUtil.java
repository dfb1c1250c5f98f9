// Stands in for the Arbiter router SDK's debug log: writes to logcat while ArbiterHook's debug switch is on.
package com.sankuai.meituan.arbiter.hook;

import android.util.Log;

public final class DebugLogUtil {
    static final String TAG = "Arbiter";

    private DebugLogUtil() {
    }

    public static void d(String message) {
        if (ArbiterHook.isDebug()) {
            Log.d(TAG, message);
        }
    }

    public static void e(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void log(Object... parts) {
        if (ArbiterHook.isDebug()) {
            StringBuilder builder = new StringBuilder();
            for (Object part : parts) {
                builder.append(part);
            }
            Log.d(TAG, builder.toString());
        }
    }
}
