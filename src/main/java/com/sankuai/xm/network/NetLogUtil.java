/*
 * Thin wrappers that pass every message and its format arguments to MLog at the matching level
 * under the fixed tag "network".
 */
package com.sankuai.xm.network;

import com.sankuai.xm.log.MLog;

public class NetLogUtil {
    private static final String TAG = "network";

    public static void info(String msg, Object... formatArgs) {
        MLog.info(TAG, msg, formatArgs);
    }

    public static void warn(String msg, Object... formatArgs) {
        MLog.warn(TAG, msg, formatArgs);
    }

    public static void error(String msg, Object... formatArgs) {
        MLog.error(TAG, msg, formatArgs);
    }

    public static void debug(String msg, Object... formatArgs) {
        MLog.debug(TAG, msg, formatArgs);
    }
}
