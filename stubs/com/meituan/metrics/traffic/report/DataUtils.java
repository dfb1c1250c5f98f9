// Stand-in for the Metrics SDK's report data helpers: costs of the traffic interceptors are tallied locally; request log maps are built for the local report cache.
package com.meituan.metrics.traffic.report;

import android.net.Uri;

import com.meituan.metrics.traffic.TrafficRecord;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DataUtils {
    /** Total milliseconds ("tag") and count ("tag#n") per tag. */
    public static final Map<String, Long> costs = new ConcurrentHashMap<>();

    public static void recordCost(boolean before, String tag, long startTime) {
        long cost = System.currentTimeMillis() - startTime;
        String key = (before ? "pre_" : "post_") + tag;
        costs.merge(key, cost, Long::sum);
        costs.merge(key + "#n", 1L, Long::sum);
    }

    /** Seconds a cached request log stays valid (set by the detail report before each build). */
    public static volatile long cacheTimeout = 600;

    /** First value of a header, looked up without regard to case. */
    public static String getHeader(Map<String, List<String>> headers, String name, String defaultValue) {
        if (headers != null && name != null) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (name.equalsIgnoreCase(e.getKey()) && e.getValue() != null && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
        }
        return defaultValue;
    }

    /** The response code; a request that failed without one counts as -1. */
    public static int getStatusCode(int code, TrafficRecord.Detail detail) {
        return code == 0 ? -1 : code;
    }

    /** A missing (negative) timing stays -1. */
    public static long normalizeTime(long time) {
        return time < 0 ? -1 : time;
    }

    public static long formatTime(long time) {
        return time < 0 ? -1 : time;
    }

    /** Puts only known (non-negative) values. */
    public static void putLong(JSONObject json, String key, long value) throws JSONException {
        if (value >= 0) {
            json.put(key, value);
        }
    }

    public static boolean isResponseExtEnabled() {
        return NetReportCache.isFullyEnabled();
    }

    /** The tags of one request's log: where it went, how it ended, and its start and end time. */
    public static Map<String, Object> buildLogMap(Uri uri, BusinessInfo info, boolean success) {
        HashMap<String, Object> map = new HashMap<>();
        TrafficRecord record = info.record;
        map.put("host", uri.getHost());
        map.put("path", uri.getPath());
        map.put("scheme", uri.getScheme());
        map.put("success", success ? 1 : 0);
        map.put("content_type", info.contentType);
        map.put("business_code", info.businessCode);
        map.put("request_type", info.requestType);
        if (record != null) {
            map.put("method", record.method);
            map.put("code", record.code);
            map.put("request_start_time", record.startTime);
            map.put("request_end_time", record.endTime > 0 ? record.endTime : System.currentTimeMillis());
            TrafficRecord.Detail detail = record.getDetail();
            if (detail != null) {
                map.put("network_lib", detail.networkLib != null ? detail.networkLib : detail.clientType);
                map.put("protocol", detail.protocol);
                map.put("network_type", detail.networkType);
                map.putAll(detail.extras);
            }
        }
        map.put("cache_timeout", cacheTimeout);
        return map;
    }
}
