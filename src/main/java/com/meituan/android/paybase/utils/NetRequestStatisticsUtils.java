/*
 * Reports the start, end and failure of network requests as custom statistics events and times
 * each request by its id. reportRequestStart stores the current time in the shared startTimes map.
 * reportRequestEnd and reportRequestError later turn that time into a duration and merge in the
 * durations from RequestDurationStatisticsUtil.
 */
package com.meituan.android.paybase.utils;

import com.meituan.android.paybase.retrofit.PayException;

import java.util.HashMap;
import java.util.Map;

public final class NetRequestStatisticsUtils {

    public static final HashMap<String, Long> startTimes = new HashMap<>();

    public static void reportRequestError(String requestId, String valueCid, Exception e, String sc) {
        Map<String, Object> params = new HashMap<>();

        if (startTimes.containsKey(requestId)) {
            // Milliseconds since reportRequestStart for this id: a start at 1000 and an error at
            // 1350 gives 350. With no recorded start, no duration key is sent.
            params.put("duration", System.currentTimeMillis() - startTimes.get(requestId));
        }

        Map<String, Object> temp = new HashMap<>();

        if (e instanceof PayException) {
            temp.put("error_code", ((PayException) e).code);
        } else {
            // Any exception other than PayException is reported with code -2.
            temp.put("error_code", -2);
        }

        temp.put("error_msg", e.getMessage());
        params.putAll(temp);
        params.putAll(RequestDurationStatisticsUtil.getDurations(requestId));
        StatisticsUtils.reportCustomEvent(null, valueCid, params, "c_pay_uk88e8gh", sc, true);
    }

    public static void reportRequestStart(String requestId, String valueCid, Map<String, Object> params, String sc) {
        startTimes.put(requestId, System.currentTimeMillis());
        StatisticsUtils.reportCustomEvent(null, valueCid, params, "c_pay_uk88e8gh", sc, true);
    }

    public static void reportRequestEnd(String requestId, String valueCid, Map<String, Object> params, String sc) {
        if (params == null) {
            params = new HashMap<>();
        }

        // A duration supplied by the caller wins over the computed one. The caller's map is
        // modified in place.
        if (!params.containsKey("duration") && startTimes.containsKey(requestId)) {
            params.put("duration", System.currentTimeMillis() - startTimes.get(requestId));
        }

        params.putAll(RequestDurationStatisticsUtil.getDurations(requestId));
        StatisticsUtils.reportCustomEvent(null, valueCid, params, "c_pay_uk88e8gh", sc, true);
    }

}
