/*
 * Runs Runnables on a shared pool of eight worker threads through an Rx scheduler, either at once
 * or after a delay in milliseconds. Each submitted Runnable is stored with its Rx subscription in
 * a concurrent map keyed by the Runnable itself, so cancel can find it and unsubscribe. The entry
 * is removed when the task finishes running or is cancelled, and submitting the same instance
 * twice overwrites the earlier entry.
 */
package com.dianping.nvtunnelkit.core;

import androidx.annotation.NonNull;

import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * 封装Rx提供线程池
 */
public final class ExecutorTask {

    public Scheduler scheduler;

    public static final ExecutorTask instance = new ExecutorTask();

    public ExecutorTask() {

        // Core and maximum size are both 8 with an unbounded queue, so extra work waits in the
        // queue instead of adding threads; idle threads exit after 60 seconds because core timeout
        // is enabled below.
        ThreadPoolExecutor executor = Jarvis.newThreadPoolExecutor("tunnelkit_exec#", 8, 8, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            AtomicInteger tasks = new AtomicInteger(1);

            @Override
            public Thread newThread(@NonNull Runnable r) {
                return new Thread(r, "tunnelkit_exec#" + tasks.getAndIncrement());
            }
        });
        executor.allowCoreThreadTimeOut(true);
        scheduler = Schedulers.from(executor);
    }

    public final ConcurrentHashMap<Runnable, Task> tasks = new ConcurrentHashMap<>();

    public final void execute(final Runnable runnable) {

        if (runnable == null) {
            return;
        }

        Observable<?> observable = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    runnable.run();
                    // The emitted value carries no data; it only signals that the run finished.
                    subscriber.onNext("");
                    subscriber.onCompleted();
                } finally {
                    tasks.remove(runnable);
                }

            }
        }).subscribeOn(scheduler);

        Task task = new Task();
        // Registered before subscribing so cancel can find the task; its subscription is filled in
        // once subscribe returns, and until then cancel only removes the entry.
        tasks.put(runnable, task);
        task.subscription = observable.subscribe(new SafetySubscriber<>());
    }

    public final void executeDelayed(final Runnable runnable, long delay) {
        if (runnable == null) {
            return;
        }

        Observable<?> observable = Observable.timer(delay, TimeUnit.MILLISECONDS, scheduler).doOnNext((Long x) -> {
            try {
                runnable.run();
            } finally {
                tasks.remove(runnable);
            }
        });

        Task task = new Task();
        tasks.put(runnable, task);
        task.subscription = observable.subscribe(new SafetySubscriber<>());
    }

    public final void cancel(Runnable r) {
        if (r == null) {
            return;
        }

        Task task = tasks.remove(r);
        if (task == null) {
            return;
        }

        Subscription subscription = task.subscription;
        if (subscription == null) {
            return;
        } else if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public static class Task {
        public Subscription subscription;
    }
}
