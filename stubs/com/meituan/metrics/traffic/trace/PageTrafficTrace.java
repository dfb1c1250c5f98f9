// Stand-in for the Metrics SDK's detail trace keyed by the page traffic was used on, kept in memory.
package com.meituan.metrics.traffic.trace;

import com.meituan.metrics.traffic.TrafficRecord;

public class PageTrafficTrace extends DetailTrafficTrace<DetailUnit> {
    public PageTrafficTrace() {
        super("pageDetail", "page");
    }

    @Override
    public void onTrafficIntercepted(TrafficRecord record, int type) {
        if (enabled && record != null) {
            recordTraffic(record.getKey(), record);
        }
    }
}
