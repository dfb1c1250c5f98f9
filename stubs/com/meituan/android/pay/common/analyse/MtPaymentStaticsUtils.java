// Stands in for the pay SDK's analytics reporter (events go to the maker's analytics server): events are written to the device log.
package com.meituan.android.pay.common.analyse;

import android.util.Log;

import com.meituan.android.paybase.utils.StatisticsUtils;

import java.util.Map;

public final class MtPaymentStaticsUtils {
    private static final String TAG = "mtpay-stat";

    private MtPaymentStaticsUtils() {
    }

    public static void logCustomEvent(String key, Map labs, String uniqueId) {
        Log.d(TAG, "custom " + key + " " + labs + " " + uniqueId);
    }

    public static void logEvent(String key, Map labs, String uniqueId) {
        Log.d(TAG, "event " + key + " " + labs + " " + uniqueId);
    }

    public static void logEvent(String cid, String bid, String desc, Map labs, StatisticsUtils.EventType type,
                                String uniqueId) {
        Log.d(TAG, type + " " + cid + " " + bid + " " + labs + " " + uniqueId);
    }

    public static void logModuleClick(String cid, String bid, String desc, Map labs, String uniqueId) {
        logEvent(cid, bid, desc, labs, StatisticsUtils.EventType.CLICK, uniqueId);
    }

    public static void logModuleView(String cid, String bid, String desc, Map labs, String uniqueId) {
        logEvent(cid, bid, desc, labs, StatisticsUtils.EventType.VIEW, uniqueId);
    }

    public static void reportCustomMetric(String key, Map labs, String uniqueId) {
        logCustomEvent(key, labs, uniqueId);
    }

    public static void reportEvent(String key, Map labs, String uniqueId) {
        logEvent(key, labs, uniqueId);
    }
}
