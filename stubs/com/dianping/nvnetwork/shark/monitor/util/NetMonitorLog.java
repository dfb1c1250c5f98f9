// Stand-in for Shark's network monitor log: writes to Android's log.
package com.dianping.nvnetwork.shark.monitor.util;

import android.util.Log;

/**
 * Writes info and error lines to Android's log under the tag NetMonitor, or NetMonitor/tag.
 */
public final class NetMonitorLog {
    private static final String TAG = "NetMonitor";

    private NetMonitorLog() {
    }

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        Log.i(TAG + "/" + tag, String.valueOf(message));
    }

    public static void logError(String tag, String message, Throwable t) {
        Log.e(TAG + "/" + tag, String.valueOf(message), t);
    }

    public static void logThrowable(String tag, Throwable t) {
        Log.e(TAG + "/" + tag, String.valueOf(t), t);
    }

    public static void e(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }
}
