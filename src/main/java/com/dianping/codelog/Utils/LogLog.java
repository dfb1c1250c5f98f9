/*
 * Writes an error to the Android log only when the NovaCodeLog context is set and the app is
 * debuggable, and drops it otherwise.
 */
package com.dianping.codelog.Utils;

import android.util.Log;

import com.dianping.codelog.NovaCodeLog;

public class LogLog {
    public LogLog() {
    }

    public static void logError(String tag, String message) {
        if (AppUtils.isDebuggable(NovaCodeLog.getAppContext())) {
            Log.e(tag, message);
        }

    }
}
