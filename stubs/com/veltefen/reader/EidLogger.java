// Stands in for the eID reader SDK's logger (com.veltefen.reader.EidLogger): writes to logcat.
package com.veltefen.reader;

import android.util.Log;

public final class EidLogger {
    public static final int VERBOSE = Log.VERBOSE;
    public static final int DEBUG = Log.DEBUG;

    private EidLogger() {
    }

    public static void log(String message, int level) {
        Log.println(level, "EidReader", String.valueOf(message));
    }
}
