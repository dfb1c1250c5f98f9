/*
 * Static wrappers that send log lines to MLog under the fixed "im" tag. The tagged variants build
 * a format string from three tag parts with MLog.formatTag and log it with the caller's arguments.
 * Error logging formats the message through Tracing first and passes the throwable separately.
 */
package com.sankuai.xm.im.utils;

import com.sankuai.xm.base.trace.Tracing;
import com.sankuai.xm.log.MLog;

public class IMLog {

    public static void logInfo(String format, Object... args) {
        MLog.info("im", format, args);
    }

    public static void logException(Throwable exception) {
        logError(exception, "");
    }

    public static void logError(Throwable exception, String format, Object... args) {
        // Unlike the other levels, the message is formatted here before MLog receives it.
        MLog.error("im", exception, Tracing.formatMessage(format, args));
    }

    public static void logWarn(String format, Object... args) {
        MLog.warn("im", format, args);
    }

    public static void logWarnTagged(String sourceTag, String methodTag, String lineTag, Object... args) {
        String format = MLog.formatTag(sourceTag, methodTag, lineTag);
        logWarn(format, args);
    }

    public static void logDebug(String format, Object... args) {
        MLog.debug("im", format, args);
    }

    public static void logDebugTagged(String sourceTag, String methodTag, String lineTag, Object... args) {
        String format = MLog.formatTag(sourceTag, methodTag, lineTag);
        logDebug(format, args);
    }
}
