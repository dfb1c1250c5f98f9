/*
 * Sends recognizer analytics through StatisticsUtils, passing this class's name as the report key
 * in every call.
 */
package com.meituan.android.identifycardrecognizer.utils;

import com.meituan.android.paybase.utils.ReportParamsManager;
import com.meituan.android.paybase.utils.StatisticsUtils;

import java.util.HashMap;
import java.util.Map;

public final class OcrStaticsUtils {

    public static void reportParams(HashMap<String, Object> params) {
        // The key is registered before params are stored under the same class name that the event
        // methods pass.
        StatisticsUtils.registerReportKey(OcrStaticsUtils.class.getName());
        ReportParamsManager.putParams(OcrStaticsUtils.class.getName(), params);
    }

    public static void reportViewEvent(String label, String component, Map data) {
        // View events go to one fixed page id with event type VIEW and 0 as the following
        // argument.
        StatisticsUtils.logPageEvent("c_pay_1l8nbi98", label, component, data, StatisticsUtils.EventType.VIEW, 0, OcrStaticsUtils.class.getName());
    }

    public static void reportEvent(String label, Map<String, Object> data) {
        // The first and fourth arguments are null and the last is true, passed unchanged on each
        // call.
        StatisticsUtils.logEvent(null, label, data, null, OcrStaticsUtils.class.getName(), true);
    }

    public static void reportMapEvent(String label, Map<String, Object> data) {
        StatisticsUtils.logCustomEvent(label, data, OcrStaticsUtils.class.getName());
    }

}
