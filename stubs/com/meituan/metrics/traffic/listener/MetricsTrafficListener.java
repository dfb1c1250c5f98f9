// Stand-in for the Metrics SDK's base traffic listener; the typed listeners below extend it.
package com.meituan.metrics.traffic.listener;

import java.util.Map;

public interface MetricsTrafficListener {
    /** One intercepted request's bytes and headers; listeners that don't care ignore it. */
    default void onTrafficIntercepted(String url, long rxBytes, long txBytes, Map<String, String> requestHeaders, Map<String, String> responseHeaders) {
    }
}
