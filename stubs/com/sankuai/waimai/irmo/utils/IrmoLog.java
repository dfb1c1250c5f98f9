// Stand-in for the irmo effect SDK's debug log: lines go to Android's log.
package com.sankuai.waimai.irmo.utils;

import android.util.Log;

public final class IrmoLog {
    private static final String TAG = "Irmo";

    private IrmoLog() {
    }

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    /** FORMAT filled with ARGS, as String.format does. */
    public static void log(String format, Object... args) {
        log(String.format(format, args));
    }
}
