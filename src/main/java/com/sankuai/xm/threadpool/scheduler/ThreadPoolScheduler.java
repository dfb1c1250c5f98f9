/*
 * Provides one lazily created shared scheduler that builds its thread pools and threads through
 * Jarvis and posts UI work to the main thread's Handler. Pool names pass through buildPoolName,
 * and numeric pool ids go through poolIdToName first. New threads get an "xm_t_" name prefix.
 * Priority requests are clamped before they are applied to the calling thread.
 */
package com.sankuai.xm.threadpool.scheduler;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.xm.threadpool.BaseSchedulerImpl;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

/**
 * 线程池管理
 */
public class ThreadPoolScheduler extends BaseSchedulerImpl {

    /**
     * volatile so that a thread which reads a non-null instance outside the lock also sees it
     * fully constructed.
     */
    public volatile static ThreadPoolScheduler instance;

    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Double-checked locking: the second null check inside the lock stops two threads that both
     * saw null from each creating an instance.
     */
    public static ThreadPoolScheduler getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolScheduler.class) {
                if (instance == null) {
                    instance = new ThreadPoolScheduler();
                }
            }
        }
        return instance;
    }


    @Override
    public final ScheduledExecutorService createIoScheduledPool() {
        return Jarvis.newScheduledThreadPool(buildPoolName("io"), 4);
    }

    @Override
    public final ScheduledExecutorService createScheduledPool(String poolName, int corePoolSize,
                                                              ThreadFactory factory) {
        return Jarvis.newScheduledThreadPool(buildPoolName(poolName), corePoolSize, factory);
    }

    @Override
    public final Thread newThread(String threadName, Runnable r) {
        return Jarvis.newThread("xm_t_" + threadName, r);
    }

    @Override
    public final String getPoolName(int poolId) {
        return buildPoolName(poolIdToName(poolId));
    }

    /**
     * UI线程执行任务
     * @param runnable           任务
     * @param delayInMillis      延迟
     */
    @Override
    public final void runOnUIThread(Runnable runnable,long delayInMillis) {
        // The task runs on the main looper's thread once delayInMillis has passed.
        mainHandler.postDelayed(runnable,delayInMillis);
    }

    /**
     * 设置当前线程优先级，超出 [-20, 19] 时取边界值
     * @param priority 线程优先级
     */
    @Override
    public final void setCurrentThreadPriority(int priority) {
        int threadPriority = priority;
        // Example: 25 becomes 19 and -30 becomes -20, while an in-range value such as 10 passes
        // through unchanged.
        if (priority < -20) {
            threadPriority = -20;
        } else if (priority > 19) {
            threadPriority = 19;
        }
        Process.setThreadPriority(threadPriority);
    }

}
