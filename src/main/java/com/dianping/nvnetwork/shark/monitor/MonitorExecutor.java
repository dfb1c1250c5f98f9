/*
 * A lazily created, process-wide scheduler for monitor work. getInstance uses double-checked
 * locking on a volatile field. execute and schedule both hand tasks to one low-priority thread, so
 * monitor tasks never run at the same time.
 */
package com.dianping.nvnetwork.shark.monitor;

import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.android.jarvis.JarvisThreadPriority;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class MonitorExecutor {
    public static volatile MonitorExecutor instance;
    public ScheduledExecutorService executor;

    public MonitorExecutor() {
        executor = Jarvis.newSingleThreadScheduledExecutor("sample_nvnetwork_shark_net_quality_monitor", JarvisThreadPriority.PRIORITY_LOW);
    }

    public static MonitorExecutor getInstance() {
        if (instance == null) {
            synchronized (MonitorExecutor.class) {
                if (instance == null) {
                    instance = new MonitorExecutor();
                }
            }
        }
        return instance;
    }

    public final void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    /**
     * The delay is in milliseconds, and the returned future can cancel the task.
     */
    public final ScheduledFuture schedule(Runnable runnable, long delay) {
        return executor.schedule(runnable, delay, TimeUnit.MILLISECONDS);
    }
}
