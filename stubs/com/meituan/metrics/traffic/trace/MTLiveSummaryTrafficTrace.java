// Stand-in for the Metrics SDK's summary trace of live stream traffic, kept in memory.
package com.meituan.metrics.traffic.trace;

public class MTLiveSummaryTrafficTrace extends SummaryTrafficTrace {
    public MTLiveSummaryTrafficTrace() {
        super("mtliveSummary", false);
    }
}
