// Stand-in for the Metrics SDK's task handler on a scheduled executor: runs named runnables and typed tasks.
package com.meituan.metrics.util;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ScheduleHandler {
    public final ScheduledExecutorService executor;

    public ScheduleHandler(ScheduledExecutorService executor) {
        this.executor = executor;
    }

    /** A unit of work of some type carrying its data. */
    public static class Task {
        public final int type;
        public final Object data;

        public Task(int type, Object data) {
            this.type = type;
            this.data = data;
        }
    }

    public void handleTask(Task task) {
    }

    public void post(final Task task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                handleTask(task);
            }
        });
    }

    public void execute(Runnable runnable, String name) {
        executor.execute(runnable);
    }

    public void schedule(Runnable runnable, long delayMillis, String name) {
        executor.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
    }
}
