// Stand-in for the Metrics SDK's report data helpers: costs of the traffic interceptors are tallied locally.
package com.meituan.metrics.traffic.report;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DataUtils {
    /** Total milliseconds ("tag") and count ("tag#n") per tag. */
    public static final Map<String, Long> costs = new ConcurrentHashMap<>();

    public static void recordCost(boolean before, String tag, long startTime) {
        long cost = System.currentTimeMillis() - startTime;
        String key = (before ? "pre_" : "post_") + tag;
        costs.merge(key, cost, Long::sum);
        costs.merge(key + "#n", 1L, Long::sum);
    }
}
