// Stand-in for the Metrics SDK's report sender (maker's report server): events go to Metrics.events; nothing is sent.
package com.meituan.metrics.net.report;

import com.meituan.metrics.Metrics;
import com.meituan.metrics.model.AbstractEvent;

public class MetricsReportManager {
    private static final MetricsReportManager INSTANCE = new MetricsReportManager();

    public static MetricsReportManager getInstance() {
        return INSTANCE;
    }

    public void report(AbstractEvent event) {
        Metrics.getInstance().record(event);
    }
}
