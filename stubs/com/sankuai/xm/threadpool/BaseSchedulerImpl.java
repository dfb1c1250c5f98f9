// Stands in for the IM SDK's scheduler base: an IO pool, numbered pools, single-thread queues and the main thread.
package com.sankuai.xm.threadpool;

import android.os.Handler;
import android.os.Looper;


import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public abstract class BaseSchedulerImpl implements BaseScheduler {
    private ScheduledExecutorService io;
    private final HashMap<String, ScheduledExecutorService> pools = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public String buildPoolName(String name) {
        return "xm_" + name;
    }

    public String poolIdToName(int poolId) {
        return "pool_" + poolId;
    }

    public ScheduledExecutorService createIoScheduledPool() {
        return Executors.newScheduledThreadPool(4);
    }

    public ScheduledExecutorService createScheduledPool(String poolName, int corePoolSize, ThreadFactory factory) {
        return Executors.newScheduledThreadPool(corePoolSize, factory);
    }

    public String getPoolName(int poolId) {
        return buildPoolName(poolIdToName(poolId));
    }

    private synchronized ScheduledExecutorService io() {
        if (io == null) {
            io = createIoScheduledPool();
        }
        return io;
    }

    private synchronized ScheduledExecutorService pool(String name, int size) {
        ScheduledExecutorService pool = pools.get(name);
        if (pool == null) {
            pool = createScheduledPool(name, size, r -> newThread(name, r));
            pools.put(name, pool);
        }
        return pool;
    }

    @Override
    public Thread newThread(String name, Runnable runnable) {
        return new Thread(runnable, "xm_t_" + name);
    }

    @Override
    public void runOnPoolThread(int poolId, int taskId, Runnable runnable) {
        runOnPoolThread(poolId, taskId, runnable, 0);
    }

    @Override
    public void runOnPoolThread(int poolId, int taskId, Runnable runnable, long delayInMillis) {
        pool(getPoolName(poolId), 2).schedule(runnable, delayInMillis, TimeUnit.MILLISECONDS);
    }

    @Override
    public void removeTaskOnPoolThread(int poolId) {
    }

    @Override
    public boolean isPoolThread(String poolId, int taskId) {
        return Thread.currentThread().getName().contains(poolId);
    }

    @Override
    public void runOnUIThread(Runnable runnable) {
        runOnUIThread(runnable, 0);
    }

    @Override
    public void runOnUIThread(Runnable runnable, long delayInMillis) {
        main.postDelayed(runnable, delayInMillis);
    }

    @Override
    public void runOnIOThread(Runnable runnable) {
        runOnIOThread(runnable, 0);
    }

    @Override
    public void runOnIOThread(Runnable runnable, long delayInMillis) {
        io().schedule(runnable, delayInMillis, TimeUnit.MILLISECONDS);
    }

    @Override
    public void runOnQueueThread(int queueId, Runnable runnable) {
        runOnQueueThread(queueId, runnable, 0);
    }

    @Override
    public void runOnQueueThread(int queueId, Runnable runnable, long delayInMillis) {
        pool("queue_" + queueId, 1).schedule(runnable, delayInMillis, TimeUnit.MILLISECONDS);
    }

    @Override
    public void setCurrentThreadPriority(int priority) {
        android.os.Process.setThreadPriority(Math.max(-20, Math.min(19, priority)));
    }
}
