/*
 * Rethrows a throwable wrapped in a RuntimeException only when Config reports debug, and logs a
 * throwable's text through LoganManager.
 */
package com.meituan.passport.utils;

import com.meituan.passport.Config;

public class LogUtil {
    public static void throwIfDebug(Throwable t) {
        if (Config.isDebug()) {
            throw new RuntimeException(t);
        }
    }

    public static void logThrowable(Throwable t) {
        LoganManager.logTagged("LogUtil", String.valueOf(t), "");
    }
}
