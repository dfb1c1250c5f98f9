// Stands in for the Jarvis thread-pool SDK: named threads and real java.util.concurrent executors.
package com.sankuai.android.jarvis;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class Jarvis {
    private static volatile ExecutorService shared;
    private static volatile ExecutorService serial;

    private Jarvis() {
    }

    /** Nothing to configure: the pools are created on first use. */
    public static void init(Object config) {
    }

    static ThreadFactory factory(final String name, final JarvisThreadPriority priority) {
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(final Runnable r) {
                Runnable body = priority == null ? r : new Runnable() {
                    @Override
                    public void run() {
                        try {
                            android.os.Process.setThreadPriority(priority.osPriority);
                        } catch (Throwable ignored) {
                        }
                        r.run();
                    }
                };
                Thread t = new Thread(body, name + "-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        };
    }

    public static Thread newThread(String name, Runnable runnable) {
        Thread t = new Thread(runnable, name);
        t.setDaemon(true);
        return t;
    }

    /** The shared pool for short background jobs. */
    public static ExecutorService obtainExecutor() {
        if (shared == null) {
            synchronized (Jarvis.class) {
                if (shared == null) {
                    shared = newThreadPoolExecutor("jarvis-shared", 0, 64, 30L, TimeUnit.SECONDS,
                            new SynchronousQueue<Runnable>());
                }
            }
        }
        return shared;
    }

    /** One shared thread: jobs run one after another in submission order. */
    public static ExecutorService obtainSerialExecutor() {
        if (serial == null) {
            synchronized (Jarvis.class) {
                if (serial == null) {
                    serial = newSingleThreadExecutor("jarvis-serial");
                }
            }
        }
        return serial;
    }

    public static ExecutorService newSingleThreadExecutor(String name) {
        return Executors.newSingleThreadExecutor(factory(name, null));
    }

    public static ExecutorService newSingleThreadExecutor(String name, JarvisThreadPriority priority) {
        return Executors.newSingleThreadExecutor(factory(name, priority));
    }

    public static ExecutorService newSingleThreadExecutor(String name, ThreadFactory threadFactory) {
        return Executors.newSingleThreadExecutor(threadFactory != null ? threadFactory : factory(name, null));
    }

    /** A single thread that ends after keepAliveSeconds idle; business names the owner. */
    public static ExecutorService newSingleThreadExecutor(String name, String business, long keepAliveSeconds) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, keepAliveSeconds, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), factory(name, null));
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    public static ExecutorService newSingleThreadExecutor(String name, ThreadFactory threadFactory, String business,
                                                          long keepAliveSeconds) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, keepAliveSeconds, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), threadFactory != null ? threadFactory : factory(name, null));
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    public static ScheduledExecutorService newSingleThreadScheduledExecutor(String name) {
        return Executors.newSingleThreadScheduledExecutor(factory(name, null));
    }

    public static ScheduledExecutorService newSingleThreadScheduledExecutor(String name, JarvisThreadPriority priority) {
        return Executors.newSingleThreadScheduledExecutor(factory(name, priority));
    }

    public static ScheduledExecutorService newScheduledThreadPool(String name, int corePoolSize) {
        return new ScheduledThreadPoolExecutor(corePoolSize, factory(name, null));
    }

    public static ScheduledExecutorService newScheduledThreadPool(String name, int corePoolSize, ThreadFactory threadFactory) {
        return new ScheduledThreadPoolExecutor(corePoolSize, threadFactory != null ? threadFactory : factory(name, null));
    }

    public static ExecutorService newCachedThreadPool(String name) {
        return Executors.newCachedThreadPool(factory(name, null));
    }

    public static ExecutorService newFixedThreadPool(String name, int threads) {
        return Executors.newFixedThreadPool(threads, factory(name, null));
    }

    public static ThreadPoolExecutor newThreadPoolExecutor(String name, int core, int max, long keepAlive, TimeUnit unit,
                                                           BlockingQueue<Runnable> queue) {
        return new ThreadPoolExecutor(core, max, keepAlive, unit, queue, factory(name, null));
    }

    public static ThreadPoolExecutor newThreadPoolExecutor(String name, int core, int max, long keepAlive, TimeUnit unit,
                                                           BlockingQueue<Runnable> queue, ThreadFactory threadFactory) {
        return new ThreadPoolExecutor(core, max, keepAlive, unit, queue,
                threadFactory != null ? threadFactory : factory(name, null));
    }
}
