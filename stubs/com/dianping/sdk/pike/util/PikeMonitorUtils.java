// Stands in for Pike's event reports to the maker's monitor service: each report is only logged here.
package com.dianping.sdk.pike.util;

import com.dianping.sdk.pike.PikeLogger;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class PikeMonitorUtils {
    /** Message keys whose path is reported one by one. */
    public static final Set<String> monitorKeys = new CopyOnWriteArraySet<>();
    /** Message ids whose path is reported one by one. */
    public static final HashSet<String> monitorSet = new HashSet<>();

    private static void log(String kind, Object... values) {
        StringBuilder sb = new StringBuilder(kind);
        for (Object v : values) {
            sb.append(' ').append(v);
        }
        PikeLogger.debug("PikeMonitor", sb.toString());
    }

    public static void monitor() {
        log("monitor");
    }

    /**
     * The extra values are dropped here, so the log line holds only the named arguments, and
     * nothing reaches a monitor service as Pike's own reports would.
     */
    public static void report(int type, int command, String bizId, String topic, String value, int flag, String message, Object... extra) {
        log("report", type, command, bizId, topic, value, flag, message);
    }

    public static void reportSyncEvent(int type, int command, String bizId, String topic, String value, int flag, String message, Object... extra) {
        log("sync", type, command, bizId, topic, value, flag, message);
    }

    public static void reportSyncMonitor(int state, int command, String bizId, String topic, String value, int flag, String message, Object... extra) {
        log("syncMonitor", state, command, bizId, topic, value, flag, message);
    }

    public static void reportMessageState(int state, int command, String bizId, String topic, String value, int flag, String message, Object... extra) {
        log("state", state, command, bizId, topic, value, flag, message);
    }

    public static void reportMonitor(String command, int code, int sendSize, int responseSize, int cost, String extra, String bizId) {
        log("monitor", command, code, sendSize, responseSize, cost, extra, bizId);
    }

    public static void reportMessageDown(String bizId, Object reply, boolean success, boolean rrpc) {
        log("down", bizId, success, rrpc);
    }

    public static void reportRrpcMessage(String bizId, Object reply, boolean success, boolean rrpc) {
        log("rrpc", bizId, success, rrpc);
    }

    public static void reportSyncMessageDown(String bizId, Object reply, boolean success) {
        log("syncDown", bizId, success);
    }
}
