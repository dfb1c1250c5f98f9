/*
 * Forwards a statistics event to StatisticsUtils.reportEvent, passing null first, this class's
 * fully qualified name as the source, and true.
 */
package com.meituan.android.paycommon.lib.utils;

import com.meituan.android.paybase.utils.StatisticsUtils;

import java.util.Map;

public class PayCommonStaticsUtils {

    public static void reportStatistics(String bid, String methodName, Map<String, Object> valLab) {
        StatisticsUtils.reportEvent(null, methodName, valLab, bid, "com.meituan.android.paycommon.lib.utils.PayCommonStaticsUtils", true);
    }
}
