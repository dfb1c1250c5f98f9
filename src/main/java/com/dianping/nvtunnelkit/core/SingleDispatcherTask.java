/*
 * Runs queued Runnables one at a time, in insertion order, on one background thread that the
 * constructor starts; callers add work to the public queue.
 */
package com.dianping.nvtunnelkit.core;

import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 单线程顺序执行的队列
 */
public class SingleDispatcherTask implements Runnable {

    /**
     * 队列任务
     */
    public final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();


    public SingleDispatcherTask() {
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        Jarvis.newThread("single-dispatcher-task", this).start();
    }

    @Override
    public final void run() {
        while (!Thread.currentThread().isInterrupted()) {
            try {
                // take blocks until work arrives; an interrupt ends the loop, while a
                // RuntimeException from a task is printed and the next task runs.
                Runnable runnable = queue.take();
                runnable.run();
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}
