// Stands in for CAT's send-now callback: told whether a metric went out.
package com.dianping.monitor.metric;

public interface MetricSendCallback {
    void onSent();

    void onNotSent(int code, Object ref);
}
