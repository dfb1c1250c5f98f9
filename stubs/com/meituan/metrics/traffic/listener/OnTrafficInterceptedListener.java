// Stand-in for the Metrics SDK's listener of intercepted requests (url, bytes, headers).
package com.meituan.metrics.traffic.listener;

import java.util.Map;

public interface OnTrafficInterceptedListener extends MetricsTrafficListener {
    @Override
    void onTrafficIntercepted(String url, long rxBytes, long txBytes, Map<String, String> requestHeaders, Map<String, String> responseHeaders);
}
