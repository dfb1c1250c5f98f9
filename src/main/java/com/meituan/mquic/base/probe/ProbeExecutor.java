/*
 * Lazily created singleton that owns one low-priority single-thread scheduler; probe starts,
 * background changes and the periodic reschedule all run on it, so they never overlap.
 */
package com.meituan.mquic.base.probe;

import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.android.jarvis.JarvisThreadPriority;

import java.util.concurrent.ScheduledExecutorService;

public class ProbeExecutor {

    public static volatile ProbeExecutor instance;

    public static ProbeExecutor getInstance() {
        if (instance == null) {
            synchronized (ProbeExecutor.class) {
                if (instance == null) {
                    instance = new ProbeExecutor();
                }
            }
        }
        return instance;
    }

    /**
     * Created once with the singleton and shared by every probe task.
     */
    public ScheduledExecutorService scheduler;

    public ProbeExecutor() {
        scheduler = Jarvis.newSingleThreadScheduledExecutor("dianping_nvnetwork_probe_quality_monitor", JarvisThreadPriority.PRIORITY_LOW);
    }
}
