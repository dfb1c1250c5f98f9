// Stands in for CAT's metric sender interface.
package com.dianping.monitor.metric;

public interface MetricSender2 {
    void send(MetricData metricData);

    void sendNow(MetricData metricData, MetricSendCallback callback);

    void flush();

    int getConfigRateData(String valueKey);
}
