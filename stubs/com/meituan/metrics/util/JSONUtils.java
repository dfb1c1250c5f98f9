// Stand-in for the Metrics SDK's JSON helpers: builds one metric entry (name, value, tags, timestamp).
package com.meituan.metrics.util;

import org.json.JSONObject;

public class JSONUtils {
    public static JSONObject buildMetric(String name, Object value, JSONObject tags, long timestamp) {
        JSONObject metric = new JSONObject();
        try {
            metric.put("metric", name);
            metric.put("value", value);
            metric.put("tags", tags);
            metric.put("ts", timestamp);
        } catch (Exception ignored) {
        }
        return metric;
    }
}
