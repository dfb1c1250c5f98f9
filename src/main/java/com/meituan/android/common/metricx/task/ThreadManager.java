/*
 * Provides one process-wide single-threaded scheduled executor. getInstance creates the singleton
 * with double-checked locking and then lazily builds the executor, so schedule only works after
 * getInstance has run. Tasks are wrapped in ScheduleRunnableDelegate and delayed in milliseconds.
 */
package com.meituan.android.common.metricx.task;

import com.meituan.android.common.metricx.helpers.ScheduleRunnableDelegate;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 对Thread线程的封装类
 */
public class ThreadManager {
    public static volatile ThreadManager instance = null;
    public volatile boolean initialized = false;
    public ScheduledExecutorService executor;

    public static ThreadManager getInstance() {
        if (instance == null) {
            synchronized (ThreadManager.class) {
                if (instance == null) {
                    instance = new ThreadManager();
                }
            }
        }
        // Checked on every getInstance call; lazyInitExecutor re-checks under the instance
        // monitor, so concurrent callers create only one executor.
        if (!instance.initialized) {
            instance.lazyInitExecutor();
        }
        return instance;
    }

    /**
     * 单例线程池
     */
    private void lazyInitExecutor() {
        if (!initialized) {// 实例只初始化一次
            synchronized (this) {
                if (!initialized) {
                    executor = Jarvis.newSingleThreadScheduledExecutor("ThreadManager");
                    initialized = true;
                }
            }
        }
    }

    public final void schedule(Runnable runnable, long time) {
        // Before initialization the task is dropped silently rather than queued.
        if (!initialized || executor == null) return;
        executor.schedule(new ScheduleRunnableDelegate(runnable), time, TimeUnit.MILLISECONDS);
    }
}
