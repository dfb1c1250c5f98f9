// Stand-in for the Metrics SDK's traffic manager: keeps the finished traffic records locally; nothing is sent.
package com.meituan.metrics.traffic;

import com.meituan.metrics.traffic.trace.SummaryTrafficTrace;
import com.meituan.metrics.traffic.trace.TrafficTrace;
import com.meituan.metrics.util.ScheduleHandler;
import com.sankuai.android.jarvis.Jarvis;

import java.util.ArrayList;
import java.util.List;

public class MetricsTrafficManager {
    static final int LIMIT = 1000;
    static final MetricsTrafficManager INSTANCE = new MetricsTrafficManager();
    /** Finished records, oldest first, at most LIMIT. */
    public final List<TrafficRecord> records = new ArrayList<>();
    /** The traffic work thread. */
    public static final ScheduleHandler executor = new ScheduleHandler(Jarvis.newSingleThreadScheduledExecutor("metrics-traffic"));
    /** The base components' own traffic tally. */
    public final TrafficTrace trace = new SummaryTrafficTrace("metricsBase", false);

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
