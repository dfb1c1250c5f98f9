// Stand-in for the Metrics SDK's summary trace of the system's traffic counters, kept in memory.
package com.meituan.metrics.traffic.trace;

public class SysSummaryTrafficTrace extends SummaryTrafficTrace {
    public SysSummaryTrafficTrace() {
        super("sysSummary", false);
    }
}
