// Stand-in for the Metrics SDK's CPU usage source.
package com.meituan.metrics.sampler.cpu;

public interface ICpuUsageProvider {
    double getCpuUsagePercent() throws Throwable;
}
