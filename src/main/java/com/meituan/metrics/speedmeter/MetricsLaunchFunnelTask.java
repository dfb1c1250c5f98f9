/*
 * Holds launch-funnel state: a static volatile instance read by the numbered Runnables, a
 * single-thread executor named LaunchFunnel-Worker, and the process start time in elapsed
 * milliseconds, captured once when constructed.
 */
package com.meituan.metrics.speedmeter;

import com.meituan.metrics.util.TimeUtil;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

public class MetricsLaunchFunnelTask {

    /**
     * Volatile so a reference stored by one thread is seen by readers on other threads.
     */
    public static volatile MetricsLaunchFunnelTask instance;

    public final ExecutorService executor;

    public final long processStartElapsedTime;

    static {
        new AtomicBoolean(false);
    }

    public MetricsLaunchFunnelTask() {
        new ConcurrentHashMap<>();
        new ConcurrentHashMap<>();
        this.executor = Jarvis.newSingleThreadExecutor("LaunchFunnel-Worker");
        this.processStartElapsedTime = TimeUtil.processStartElapsedTimeMillis();
    }
}
