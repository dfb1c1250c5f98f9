/*
 * Wraps the shared ConcurrentTask executor as an RxJava Scheduler for polling, storage reads and
 * storage writes.
 */
package com.meituan.android.paykeqing.core.data;

import com.meituan.android.paybase.asynctask.ConcurrentTask;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * 异步管理
 */
public final class KQAsyncManager {
    /**
     * 获取通用异步管理
     */
    public static Scheduler getScheduler() {
        return Schedulers.from(ConcurrentTask.executor);
    }
}
