// Stand-in for the Metrics SDK's interceptor that also sees frame (render/response) events.
package com.meituan.metrics.interceptor;

import com.meituan.metrics.model.AbstractEvent;

public interface MetricsRcfInterceptor {
    void onFrameEvent(AbstractEvent event);
}
