// Stand-in for yoda's face-verification camera reports: kept in the local log instead of being sent.
package com.meituan.android.yoda.widget.tool;

import com.meituan.android.yoda.monitor.log.LogTracker;

import java.util.Map;

public class CameraReport {
    /** The steps of a face verification the reports name. */
    public enum FACE_VERIFY_STAGE {
        FACE_BUTTON_CONFIRM, FACE_BUTTON_CANCEL
    }

    public static void report(int type, FACE_VERIFY_STAGE stage, Map params) {
        LogTracker.logWarn("CameraReport", "report " + type + " " + stage + " " + params);
    }

    public static void reportStage(int type, FACE_VERIFY_STAGE stage, Map params) {
        LogTracker.logWarn("CameraReport", "stage " + type + " " + stage + " " + params);
    }

    /** A report of a step with its status (e.g. an upload's HTTP status). */
    public static void report(int type, int status, Map params) {
        LogTracker.logWarn("CameraReport", "report " + type + " " + status + " " + params);
    }
}
