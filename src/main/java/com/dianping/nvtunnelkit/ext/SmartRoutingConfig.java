/*
 * Public mutable defaults for smart routing thresholds, retries, sampling and isolation.
 */
package com.dianping.nvtunnelkit.ext;

public class SmartRoutingConfig {

    public int failureThreshold = 3;
    public int isolationListSize = 20;
    public int probeRetryCount = 3;
    public int retryCount = 3;
    public int connectTimeoutSec = 10 * 60;
    public int sampleWindowSec = 10 * 60;
    public int maxSampleCount = 50;
    /**
     * Twenty minutes, written as 20 * 60 * 1000 ms.
     */
    public long isolationDurationMs = 20 * 60 * 1000;
    
}
