// Stand-in for the Metrics SDK's network interceptor listener (marker here).
package com.meituan.metrics.traffic.listener;

public interface MetricsNetworkInterceptor extends MetricsTrafficListener {
}
