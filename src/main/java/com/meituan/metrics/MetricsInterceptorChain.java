/*
 * Fans each event out to every non-null interceptor in a copy-on-write list, so one chain can
 * stand in wherever a single interceptor is expected. Each dispatch walks a snapshot of the list,
 * so interceptors added or removed during a dispatch first see or miss the next event.
 */
package com.meituan.metrics;

import com.meituan.metrics.interceptor.MetricsInterceptor;
import com.meituan.metrics.model.AbstractEvent;

import java.util.concurrent.CopyOnWriteArrayList;

public class MetricsInterceptorChain implements MetricsInterceptor {
    public final CopyOnWriteArrayList<MetricsInterceptor> interceptors = new CopyOnWriteArrayList<>();

    @Override
    final public void onNewEvent(AbstractEvent event) {
        // A null event is dropped before any interceptor sees it.
        if (interceptors != null && event != null) {
            for (MetricsInterceptor interceptor : interceptors) {
                if (interceptor == null) {
                    continue;
                }
                interceptor.onNewEvent(event);
            }
        }
    }

    @Override
    final public void onReportEvent(AbstractEvent event) {
        if (interceptors != null && event != null) {
            for (MetricsInterceptor interceptor : interceptors) {
                if (interceptor == null) {
                    continue;
                }
                interceptor.onReportEvent(event);
            }
        }
    }
}
