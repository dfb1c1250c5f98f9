/*
 * Holds one request's URL, its bundle details and a thread-safe map of named metric values.
 */
package com.meituan.android.mrn.monitor.network;

import java.util.concurrent.ConcurrentHashMap;

public class BizNetReport {
    public String requestUrl;
    public String bundleVersion;
    public String bundleName;
    public final ConcurrentHashMap metrics = new ConcurrentHashMap<>();

    public BizNetReport(String url) {
        requestUrl = url;
    }

    /**
     * The first call for a key stores the timestamp as a start, and the next call replaces it with
     * the elapsed time; for example, start 1000 and end 1250 give 250.
     */
    public final void recordElapsed(String key, long timestamp) {
        if (!metrics.containsKey(key)) {
            metrics.put(key, timestamp);

        } else if (metrics.get(key) instanceof Long) {
            long pre = (long) metrics.get(key);
            long cur = timestamp - pre;
            metrics.put(key, cur);
        }
    }
}
