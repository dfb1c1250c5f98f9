/*
 * Callback contract that supplies an executor service and receives metrics info objects.
 */
package com.dianping.sdk.pike.metrics;

import java.util.concurrent.ExecutorService;

public interface MetricsDelegate {

    ExecutorService obtainExecutorService();

    void onMetricsInfo(PikeMetricsInfo metricsInfo);

}
