// Stands in for the IM SDK's data-message logger: writes to Android's log.
package com.sankuai.xm;

import android.util.Log;

public class CoreDataLog {
    public static void log(String message) {
        Log.i("xm-coredata", String.valueOf(message));
    }
}
