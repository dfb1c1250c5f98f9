/*
 * Adds frame events to the chain and forwards them only to list members that also implement the
 * frame-aware interface. Other members of the same list still get new and report events through
 * the inherited methods.
 */
package com.meituan.metrics;

import com.meituan.metrics.interceptor.MetricsInterceptor;
import com.meituan.metrics.interceptor.MetricsRcfInterceptor;
import com.meituan.metrics.model.AbstractEvent;

public class MetricsRcfInterceptorChain extends MetricsInterceptorChain implements MetricsRcfInterceptor {
    @Override
    final public void onFrameEvent(AbstractEvent event) {
        if (interceptors != null && event != null) {
            for (MetricsInterceptor interceptor : interceptors) {
                if (interceptor == null) {
                    continue;
                }
                if (interceptor instanceof MetricsRcfInterceptor) {
                    ((MetricsRcfInterceptor) interceptor).onFrameEvent(event);
                }
            }
        }
    }
}
