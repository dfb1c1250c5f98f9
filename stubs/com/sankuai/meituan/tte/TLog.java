// Stand-in for the transport encryption SDK's logger: lines go to logcat.
package com.sankuai.meituan.tte;

import android.util.Log;

public class TLog {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String tag, String message, Throwable e) {
        Log.e(tag, message, e);
    }

    /** A logger bound to one tag. */
    public static class Logger {
        final String tag;

        public Logger(String tag) {
            this.tag = tag;
        }

        public void error(String message, Throwable e) {
            TLog.error(tag, message, e);
        }
    }
}
