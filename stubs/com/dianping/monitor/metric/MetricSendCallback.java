// Stand-in for the CAT monitor's send outcome callback.
package com.dianping.monitor.metric;

public interface MetricSendCallback {
    void onSent();

    void onNotSent(int code, Object data);
}
