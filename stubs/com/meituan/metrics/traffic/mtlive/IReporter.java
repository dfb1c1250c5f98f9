// Stand-in for the Metrics SDK's live-traffic strategy reporter.
package com.meituan.metrics.traffic.mtlive;

public interface IReporter {
    void reportData(LiveStrategyRequest request);
}
