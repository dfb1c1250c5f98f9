// Stands in for the pay base's per-request duration records that go into request reports (none are recorded here).
package com.meituan.android.paybase.utils;

import java.util.HashMap;
import java.util.Map;

public final class RequestDurationStatisticsUtil {
    private RequestDurationStatisticsUtil() {
    }

    /** The request's recorded step durations: none. */
    public static Map<String, Object> getDurations(String requestId) {
        return new HashMap<>();
    }
}
