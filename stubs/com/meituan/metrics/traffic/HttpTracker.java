// Stand-in for the Metrics SDK's tracker factory: one tracker per request.
package com.meituan.metrics.traffic;

public class HttpTracker {
    public static HttpConnectionTracker a(String url, MetricsTrafficManager manager) {
        return new HttpConnectionTracker(url, manager);
    }

    public static HttpConnectionTracker create(String url, MetricsTrafficManager manager) {
        return a(url, manager);
    }

    public static HttpConnectionTracker createTracker(String url, MetricsTrafficManager manager) {
        return a(url, manager);
    }
}
