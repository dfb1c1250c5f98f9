// Stands in for CAT's background flush manager: flushes every registered sender when asked.
package com.dianping.monitor.metric;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MetricSenderBgTaskMgr {
    public static final MetricSenderBgTaskMgr instance = new MetricSenderBgTaskMgr();
    public final List<WeakReference<MetricSender2>> senders = new ArrayList<>();

    public synchronized void flushAll() {
        for (WeakReference<MetricSender2> ref : senders) {
            MetricSender2 sender = ref.get();
            if (sender != null) {
                sender.flush();
            }
        }
    }
}
