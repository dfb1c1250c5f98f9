// Stand-in for yoda's monitor reporter (Cat): keeps each report in the local log instead of sending it.
package com.meituan.android.yoda.monitor.report;

import com.google.gson.JsonObject;
import com.meituan.android.yoda.monitor.log.LogTracker;

public class CatMonitorUtil {
    public static void report(String command, int code, int duration, JsonObject extra) {
        LogTracker.logWarn("CatMonitorUtil", command + " code:" + code + " duration:" + duration + " " + extra);
    }
}
