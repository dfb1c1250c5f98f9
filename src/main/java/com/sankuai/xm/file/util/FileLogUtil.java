/*
 * Thin wrappers that forward file-module log calls to MLog under the fixed tag
 * "FileLogUtil::file"; logException instead puts a fixed label before the message text, and
 * logThrowable logs under the tag "file".
 */
package com.sankuai.xm.file.util;

import com.sankuai.xm.log.MLog;

public class FileLogUtil {

    public static void logInfo(String msg, Object... obj) {
        MLog.info("FileLogUtil::file", msg, obj);
    }

    public static void logException(String msg, Throwable e) {
        MLog.exception("FileLogUtil::file exception request-Id is: " + msg, e);
    }

    public static void logDebug(String msg, Object... obj) {
        MLog.debug("FileLogUtil::file", msg, obj);
    }

    public static void logThrowable(Throwable throwable) {
        MLog.exception("file", throwable);
    }

    public static void logError(String msg, Object... obj) {
        MLog.error("FileLogUtil::file", msg, obj);
    }

    public static void logWarn(String msg, Object... obj) {
        MLog.warn("FileLogUtil::file", msg, obj);
    }
}
