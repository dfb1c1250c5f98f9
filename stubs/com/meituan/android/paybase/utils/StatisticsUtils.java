// Stands in for the pay base's analytics reporter (events go to the maker's analytics server): events are written to the device log.
package com.meituan.android.paybase.utils;

import android.util.Log;

import java.util.Map;

public final class StatisticsUtils {
    public enum EventType {
        CLICK, VIEW
    }

    private StatisticsUtils() {
    }

    public static void trackEvent(String cid, String valLab, String activityInstance, Map<String, Object> params,
                                  EventType type, int flag, String reportKey) {
        Log.d("paybase-stat", type + " " + cid + " " + valLab + " " + params);
    }

    public static void reportCustomEvent(String pageInfoKey, String valueCid, Map<String, Object> params, String cid,
                                         String reportKey, boolean flag) {
        Log.d("paybase-stat", "custom " + cid + " " + valueCid + " " + params);
    }

    public static void reportEvent(String pageInfoKey, String bid, Map<String, Object> params, String cid,
                                   String reportKey, boolean flag) {
        Log.d("paybase-stat", "event " + cid + " " + bid + " " + params);
    }

    public static void logEvent(String pageInfoKey, String bid, Map<String, Object> params, String cid,
                                String reportKey, boolean flag) {
        reportEvent(pageInfoKey, bid, params, cid, reportKey, flag);
    }

    public static void logEvent(String cid, String bid, String desc, Map<String, Object> params, EventType type,
                                int flag, String reportKey) {
        trackEvent(cid, bid, null, params, type, flag, reportKey);
    }

    public static void logModelEvent(String pageInfoKey, String bid, String desc, Map<String, Object> params,
                                     EventType type, String reportKey) {
        trackEvent(null, bid, pageInfoKey, params, type, 0, reportKey);
    }

    public static void logPageEvent(String cid, String bid, String desc, Map params, EventType type, int flag,
                                    String reportKey) {
        trackEvent(cid, bid, null, params, type, flag, reportKey);
    }

    public static void logCustomEvent(String bid, Map<String, Object> params, String reportKey) {
        Log.d("paybase-stat", "custom " + bid + " " + params);
    }

    public static void registerReportKey(String reportKey) {
    }
}
