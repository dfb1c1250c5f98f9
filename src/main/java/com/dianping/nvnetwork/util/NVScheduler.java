/*
 * Wraps an executor built by Jarvis.newThreadPoolExecutor in an RxJava Scheduler. Its
 * SynchronousQueue stores no tasks, so each task is handed straight to a thread.
 */
package com.dianping.nvnetwork.util;

import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public class NVScheduler {

    public static final Scheduler scheduler = Schedulers.from(Jarvis.newThreadPoolExecutor("nv_scheduler_", 0, 20, 30L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>()));
}
