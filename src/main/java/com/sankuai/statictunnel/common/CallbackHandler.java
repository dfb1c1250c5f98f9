/*
 * Delivers task listener callbacks on a pool thread instead of the caller's thread; the pool size
 * is config.dispatcherMaxConcurrent. Each notify method wraps one listener call in a Runnable and
 * queues it. When the size is above one, callbacks for the same listener may run concurrently or
 * out of submission order.
 */
package com.sankuai.statictunnel.common;

import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.statictunnel.Tunnel.TunnelConfig;
import com.sankuai.statictunnel.download.TaskResult;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class CallbackHandler {

    /**
     * Volatile static holder; no code in this class assigns it.
     */
    public static volatile CallbackHandler instance;

    public final ThreadPoolExecutor executor;

    public CallbackHandler(TunnelConfig config) {
        int max = config.dispatcherMaxConcurrent;
        if (config.useJarvis) {
            executor = Jarvis.newThreadPoolExecutor("st_dispatcher_jarvis", max, max, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        } else {
            // With core size equal to max size and an unbounded queue, the pool never exceeds max
            // threads, and surplus callbacks wait in the queue. Threads are named st_dispatcher#1,
            // st_dispatcher#2 and so on.
            executor = new ThreadPoolExecutor(max, max, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                public AtomicInteger counter = new AtomicInteger(0);

                @Override
                public final Thread newThread(Runnable runnable) {
                    return new Thread(runnable, "st_dispatcher#" + counter.incrementAndGet());
                }
            });
        }
        // Lets even core threads exit after 60 s idle, so an idle handler keeps no threads alive.
        executor.allowCoreThreadTimeOut(true);
    }

    public final void notifyFailure(final TaskListener listener, final TaskResult result) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A null listener still occupies a queued task, but that task does nothing.
                if (listener != null) {
                    listener.onFailure(result);
                }
            }
        });
    }

    public final void notifyProgress(final TaskListener listener, final long read, final int percent) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.progress(read, percent);
                }
            }
        });
    }

    public final void notifySuccess(final TaskListener listener, final TaskResult result) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }
        });
    }
}
