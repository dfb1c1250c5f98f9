// Stand-in for the Metrics SDK's summary trace of traffic by page stack, kept in memory.
package com.meituan.metrics.traffic.trace;

public class PageStackTrace extends SummaryTrafficTrace {
    public PageStackTrace() {
        super("pageStack", false);
    }
}
