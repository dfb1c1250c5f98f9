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
}
