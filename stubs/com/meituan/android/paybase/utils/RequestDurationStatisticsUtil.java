// Stands in for the pay base's per-request duration records (named steps in ms) that go into request reports.
package com.meituan.android.paybase.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RequestDurationStatisticsUtil {
    private static final Map<String, Map<String, Object>> DURATIONS = new ConcurrentHashMap<>();

    private RequestDurationStatisticsUtil() {
    }

    public static void putDuration(String requestId, String step, long millis) {
        if (requestId == null || step == null) {
            return;
        }
        Map<String, Object> map = DURATIONS.get(requestId);
        if (map == null) {
            map = new ConcurrentHashMap<>();
            DURATIONS.put(requestId, map);
        }
        map.put(step, millis);
    }

    /** A copy of the request's recorded durations; empty when none. */
    public static Map<String, Object> getDurations(String requestId) {
        Map<String, Object> map = requestId == null ? null : DURATIONS.get(requestId);
        return map == null ? new HashMap<>() : new HashMap<>(map);
    }
}
