/*
 * Thin reporting helpers that forward click and view tracking, and one fixed custom event, to
 * StatisticsUtils. Each call passes this class's fully qualified name as its last argument.
 */
package com.meituan.android.paybase.utils;

import androidx.annotation.NonNull;

import java.util.Map;

public class PayBaseStatisticsUtils {

    public static void reportClick(@NonNull String cid, String valLab, String activityInstance, Map<String, Object> params) {
        // Click and view differ only in the EventType passed.
        StatisticsUtils.trackEvent(cid, valLab, activityInstance, params, StatisticsUtils.EventType.CLICK, 0, "com.meituan.android.paybase.utils.PayBaseStatisticsUtils");
    }

    public static void reportView(@NonNull String cid, String valLab, String activityInstance, Map<String, Object> params) {
        StatisticsUtils.trackEvent(cid, valLab, activityInstance, params, StatisticsUtils.EventType.VIEW, 0, "com.meituan.android.paybase.utils.PayBaseStatisticsUtils");
    }

    public static void reportEvent(String throwable, Map<String, Object> params) {
        // throwable fills the slot where NetRequestStatisticsUtils passes its valueCid.
        StatisticsUtils.reportCustomEvent(null, throwable, params, "c_pay_dmfidr05", "com.meituan.android.paybase.utils.PayBaseStatisticsUtils", true);
    }

}
