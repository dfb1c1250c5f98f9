// Stands in for the cashier's analytics reporter (events go to the maker's analytics server): events are written to the device log.
package com.meituan.android.cashier.common;

import android.util.Log;

import com.meituan.android.paybase.utils.StatisticsUtils;

import java.util.Map;

public final class CashierStaticsUtils {
    private static final String TAG = "cashier-stat";

    private CashierStaticsUtils() {
    }

    public static void logModelView(String bid, String desc, Map labs, String uniqueId) {
        Log.d(TAG, "view " + bid + " " + labs + " " + uniqueId);
    }

    public static void logModelView(String bid, Map labs, String cid) {
        Log.d(TAG, "view " + bid + " " + labs + " " + cid);
    }

    public static void logModuleView(String bid, String desc, Map labs, String uniqueId) {
        logModelView(bid, desc, labs, uniqueId);
    }

    public static void logModelEvent(String cid, String bid, String desc, Map labs, StatisticsUtils.EventType type,
                                     String uniqueId) {
        Log.d(TAG, type + " " + cid + " " + bid + " " + labs + " " + uniqueId);
    }

    public static void logModelEvent(String bid, Map labs, String cid) {
        Log.d(TAG, "event " + bid + " " + labs + " " + cid);
    }

    public static void logCustom(String key, Map labs, String uniqueId) {
        Log.d(TAG, "custom " + key + " " + labs + " " + uniqueId);
    }

    public static void logCustomEvent(String key, Map labs, String uniqueId) {
        logCustom(key, labs, uniqueId);
    }

    public static void reportEvent(String key, Map labs, String uniqueId) {
        logCustom(key, labs, uniqueId);
    }

    public static void logSystemCheck(String key, Map labs, String uniqueId) {
        logCustom(key, labs, uniqueId);
    }

    public static void reportPayResult(String result, Map labs, String uniqueId) {
        logCustom("pay_result " + result, labs, uniqueId);
    }
}
