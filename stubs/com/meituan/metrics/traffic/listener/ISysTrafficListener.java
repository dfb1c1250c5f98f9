// Stand-in for the Metrics SDK's listener of system traffic counter changes.
package com.meituan.metrics.traffic.listener;

import com.meituan.metrics.util.BasicTrafficUnit;

public interface ISysTrafficListener extends MetricsTrafficListener {
    void onSysTrafficChanged(BasicTrafficUnit trafficUnit, boolean isBackground);
}
