// Stands in for the effects SDK's debug log: formats and writes to the Android log.
package com.sankuai.waimai.irmo.utils;

import android.util.Log;

public class IrmoLog {
    public static void log(String msg, Object... args) {
        try {
            Log.d("Irmo", args == null || args.length == 0 ? msg : String.format(msg, args));
        } catch (RuntimeException e) {
            Log.d("Irmo", msg);
        }
    }
}
