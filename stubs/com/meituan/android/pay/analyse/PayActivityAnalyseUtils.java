// Stands in for the pay page's request reports (sent to the maker's analytics server): recorded in the local log.
package com.meituan.android.pay.analyse;

import android.util.Log;

import java.util.Map;

public final class PayActivityAnalyseUtils {
    private PayActivityAnalyseUtils() {
    }

    public static void logRequestStart(String url, Map<String, Object> params, String uniqueId) {
        Log.d("PayActivityAnalyse", "request start " + url + " " + params);
    }

    public static void logRequestSuccess(String url, Map<String, Object> params, String uniqueId) {
        Log.d("PayActivityAnalyse", "request success " + url + " " + params);
    }
}
