// Stand-in for the Metrics SDK's listener of whole intercepted traffic records.
package com.meituan.metrics.traffic.listener;

import com.meituan.metrics.traffic.TrafficRecord;

public interface ITrafficInterceptedListener extends MetricsTrafficListener {
    void onTrafficIntercepted(TrafficRecord record, int type);
}
