/*
 * Runs queued tasks one at a time, in submission order, on an executor obtained from Jarvis. Each
 * task is wrapped so that when it finishes, normally or by throwing, it polls and starts the next
 * one; active holds the running wrapper and is null once the queue has drained.
 */
package com.sankuai.waimai.foundation.utils;

import androidx.annotation.NonNull;

import com.sankuai.android.jarvis.Jarvis;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * 串行任务执行器
 */
public class SerialExecutor implements Executor {

    public Executor executor;
    public final ArrayDeque<Runnable> tasks = new ArrayDeque<>();

    public Runnable active;

    public SerialExecutor() {
        this.executor = Jarvis.obtainExecutor();
    }

    @Override
    public final synchronized void execute(@NonNull final Runnable runnable) {
        // A null runnable is ignored rather than queued.
        if (runnable == null) {
            return;
        }
        tasks.offer(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } finally {
                    scheduleNext();
                }
            }

            @Override
            public String toString() {
                return runnable.toString();
            }
        });

        // 当前没有正在执行的任务时启动调度
        if (active == null) {
            scheduleNext();
        }
    }

    /*
     下一个任务执行
     */
    public final synchronized void scheduleNext() {
        // Sets active to null when the queue is empty, so the next execute call restarts
        // scheduling.
        if ((active = tasks.poll()) != null) {
            executor.execute(active);
        }
    }

}
