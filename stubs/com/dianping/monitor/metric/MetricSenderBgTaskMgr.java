// Stand-in for the CAT monitor's registry of metric senders, which a background flush walks.
package com.dianping.monitor.metric;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MetricSenderBgTaskMgr {
    public static final MetricSenderBgTaskMgr instance = new MetricSenderBgTaskMgr();
    public final List<WeakReference> senders = new ArrayList<>();

    /** Flushes every sender still alive. */
    public synchronized void flushAll() {
        for (WeakReference ref : senders) {
            Object sender = ref.get();
            if (sender instanceof MetricSender2) {
                ((MetricSender2) sender).flush();
            }
        }
    }
}
