// Stand-in for the Metrics SDK's event interceptor interface.
package com.meituan.metrics.interceptor;

import com.meituan.metrics.model.AbstractEvent;

public interface MetricsInterceptor {
    void onNewEvent(AbstractEvent event);

    void onReportEvent(AbstractEvent event);
}
