// Stand-in for Mach's IO task base: execute() does the work, the callback hears the outcome.
package com.sankuai.waimai.mach.manager_new.ioq;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicLong;

public abstract class _AbstractIOTask<T> implements Callable<T> {
    private static final AtomicLong SEQUENCE = new AtomicLong();

    public final _TaskContext taskContext;
    public T result;
    public _IOQTaskCallback callback;
    /** What the IO worker runs; higher getPriority() first, then in order of creation. */
    public final TaskRunnable runnable = new TaskRunnable();
    private volatile boolean succeeded;
    /** Done once the worker has run the task: true when it succeeded. */
    public final FutureTask<Boolean> futureTask = new FutureTask<>(() -> succeeded);

    public _AbstractIOTask(_TaskContext taskContext) {
        this.taskContext = taskContext;
    }

    public abstract void execute() throws Exception;

    public String getTaskName() {
        return getClass().getSimpleName();
    }

    public String getTag() {
        return getTaskName() + " | ";
    }

    public int getTaskType() {
        return 0;
    }

    public int getPriority() {
        return 10;
    }

    public void onSuccess() {
        if (callback != null) {
            callback.onIOQSuccess(this);
        }
    }

    public void onFailed(Exception e) {
        if (callback != null) {
            callback.onIOQFailed(this, e);
        }
    }

    public void onFinish() {
    }

    /** Runs the task on the calling thread, without the callback. */
    @Override
    public T call() throws Exception {
        execute();
        return result;
    }

    public final class TaskRunnable implements Runnable, Comparable<TaskRunnable> {
        private final long sequence = SEQUENCE.incrementAndGet();

        public _AbstractIOTask<T> getTask() {
            return _AbstractIOTask.this;
        }

        @Override
        public void run() {
            try {
                execute();
                succeeded = true;
                onSuccess();
            } catch (Exception e) {
                onFailed(e);
            } finally {
                onFinish();
                futureTask.run();
            }
        }

        @Override
        public int compareTo(TaskRunnable other) {
            int byPriority = Integer.compare(other.getTask().getPriority(), getPriority());
            return byPriority != 0 ? byPriority : Long.compare(sequence, other.sequence);
        }
    }
}
