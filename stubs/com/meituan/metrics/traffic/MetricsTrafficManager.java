// Stand-in for the Metrics SDK's traffic manager: keeps the finished traffic records locally; nothing is sent.
package com.meituan.metrics.traffic;

import java.util.ArrayList;
import java.util.List;

public class MetricsTrafficManager {
    static final int LIMIT = 1000;
    static final MetricsTrafficManager INSTANCE = new MetricsTrafficManager();
    /** Finished records, oldest first, at most LIMIT. */
    public final List<TrafficRecord> records = new ArrayList<>();

    public static MetricsTrafficManager b() {
        return INSTANCE;
    }

    public static MetricsTrafficManager getInstance() {
        return INSTANCE;
    }

    public void reportTraffic(TrafficRecord record) {
        if (record == null) {
            return;
        }
        synchronized (records) {
            if (records.size() >= LIMIT) {
                records.remove(0);
            }
            records.add(record);
        }
    }

    public void a(TrafficRecord record) {
        reportTraffic(record);
    }
}
