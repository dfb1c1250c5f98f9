// Stand-in for the Metrics SDK's detail trace keyed by the host of native requests, kept in memory.
package com.meituan.metrics.traffic.trace;

import com.meituan.metrics.traffic.TrafficRecord;

public class NativeHostDetailTrafficTrace extends DetailTrafficTrace<DetailUnit> {
    public NativeHostDetailTrafficTrace() {
        super("nativeHostDetail", "host");
    }

    @Override
    public void onTrafficIntercepted(TrafficRecord record, int type) {
        if (enabled && record != null) {
            recordTraffic(record.getKey(), record);
        }
    }
}
