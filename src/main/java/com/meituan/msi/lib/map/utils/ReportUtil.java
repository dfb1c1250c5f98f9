/*
 * Small reporting helpers: one passes an InfoReport to the ReportManager singleton, and the other
 * reads a timestamp from JSON.
 */
package com.meituan.msi.lib.map.utils;

import com.google.gson.JsonObject;
import com.meituan.msi.lib.map.utils.report.InfoReport;
import com.meituan.msi.lib.map.utils.report.ReportManager;

public class ReportUtil {

    public static void reportInfo(InfoReport infoReport) {
        ReportManager manager = ReportManager.getInstance();
        // Processing runs before dispatch; an exception from either is printed and swallowed, so
        // callers do not see the failure.
        try {
            manager.processReport(infoReport);
            manager.dispatchReport(infoReport);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static long getTimeStamp(JsonObject data) {
        long timeStamp = 0L;
        // A missing key, a value that cannot be read as a long, or null data each fall back to 0.
        try {
            if (data.has("timeStamp")) {
                timeStamp = data.get("timeStamp").getAsLong();
            }
        } catch (RuntimeException e) {
            timeStamp = 0L;
        }
        return timeStamp;
    }
}
