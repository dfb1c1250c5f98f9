// Stand-in for the CAT monitor's metric sender interface.
package com.dianping.monitor.metric;

public interface MetricSender2 {
    void send(MetricData data);

    void sendNow(MetricData data, MetricSendCallback callback);

    void flush();

    int getConfigRateData(String valueKey);
}
