/*
 * Static logging helpers driven by MPSDKManager's environment and monitor reporter. Local printing
 * happens only when an environment exists and configEnabled is set. logAndReport and reportLog
 * also send the message to the Logan reporter when one is set, and differ only in the report type;
 * error simply delegates to logAndReport. Through these helpers, printLog therefore always takes
 * its Log.e branch.
 */
package com.sankuai.waimai.machpro.util;

import android.util.Log;

import com.sankuai.waimai.mach.log.LoganConstant;
import com.sankuai.waimai.machpro.MPEnvironment;
import com.sankuai.waimai.machpro.MPSDKManager;
import com.sankuai.waimai.machpro.monitor.IMPMonitorReporter;

public class MPLog {
    /**
     * Only debug uses the caller's tag, and it never reports to the monitor.
     */
    public static void debug(String tag, String msg) {
        MPEnvironment environment = MPSDKManager.getInstance().environment;
        if (environment != null && environment.configEnabled) {
            printLog(tag, msg);
        }
    }

    public static void logAndReport(String msg) {
        IMPMonitorReporter reporter = MPSDKManager.getInstance().monitorReporter;
        if (reporter != null) {
            // Reports with LoganConstant.reportType, while reportLog uses type 1.
            reporter.onLoganReport(LoganConstant.reportType, "machpro_log_sdk: ", msg);
        }
        MPEnvironment environment = MPSDKManager.getInstance().environment;
        if (environment != null && environment.configEnabled) {
            printLog("machpro_log_sdk: ", msg);
        }
    }

    public static void reportLog(String msg) {
        IMPMonitorReporter reporter = MPSDKManager.getInstance().monitorReporter;
        if (reporter != null) {
            // Fixed type 1, unlike logAndReport, which uses LoganConstant.reportType.
            reporter.onLoganReport(1, "machpro_log_sdk: ", msg);
        }
        MPEnvironment environment = MPSDKManager.getInstance().environment;
        if (environment != null && environment.configEnabled) {
            printLog("machpro_log_sdk: ", msg);
        }
    }

    public static void error(String msg) {
        logAndReport(msg);
    }

    public static void logDebug(String msg) {
        MPEnvironment environment = MPSDKManager.getInstance().environment;
        if (environment != null && environment.configEnabled) {
            printLog("machpro_log_sdk: ", msg);
        }
    }

    /**
     * Called directly with the environment null or disabled, it falls back to standard output.
     */
    public static void printLog(String tag, String text) {
        MPEnvironment environment = MPSDKManager.getInstance().environment;
        if (environment != null && environment.configEnabled) {
            Log.e(tag, text);
        } else {
            // Joins tag and text with ": ", so the tag "machpro_log_sdk: " prints as
            // "machpro_log_sdk: : msg".
            System.out.println(tag + ": " + text);
        }
    }

}
