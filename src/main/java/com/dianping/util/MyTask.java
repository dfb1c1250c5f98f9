/*
 * Runs doInBackground2 on a caller-supplied Executor and delivers progress and the result to hook
 * methods on the main thread, through a PENDING, RUNNING, FINISHED lifecycle. Both the worker and
 * the future's done() can post a result, and the cancelled flag lets at most one of them do so.
 * Every message goes through one shared handler that calls onPostExecute, onCancelled or
 * onProgressUpdate.
 */
package com.dianping.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class MyTask<Params, Progress, Result> {
    /**
     * Set true when the worker starts rather than on cancel; real cancellation is read from
     * future.isCancelled().
     */
    public final AtomicBoolean cancelled = new AtomicBoolean();
    public final FutureTask<Result> future;
    public volatile Status status;
    public final WorkerRunnable<Params, Result> worker;
    public static final InternalHandler sHandler = new InternalHandler();

    public enum Status {
        PENDING,
        RUNNING,
        FINISHED
    }

    public abstract Result doInBackground2(Params... params);

    public MyTask() {
        super();
        this.status = Status.PENDING;
        this.worker = new WorkerRunnable<Params, Result>() {
            @Override
            public final Result call() throws Exception {
                // Set before doInBackground2 runs, so done(), which fires after call() returns or
                // after a cancel, skips posting a second result.
                MyTask.this.cancelled.set(true);
                Result result = MyTask.this.doInBackground2(this.params);
                MyTask.this.postResult(result);
                return result;
            }
        };
        this.future = new FutureTask<Result>(this.worker) {
            @Override
            public final void done() {
                try {
                    Result result = get();
                    if (!MyTask.this.cancelled.get()) {
                        MyTask.this.postResult(result);
                    }
                } catch (InterruptedException e) {
                } catch (ExecutionException e) {
                    // A failure inside doInBackground2 arrives as ExecutionException and is
                    // rethrown on the executor thread with its original cause; no result message
                    // is sent.
                    throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
                } catch (CancellationException e) {
                    // Reached on cancel; if call() never started the flag is still false, so a
                    // null result is posted and the handler then runs onCancelled.
                    if (!MyTask.this.cancelled.get()) {
                        MyTask.this.postResult(null);
                    }
                } catch (Throwable throwable) {
                    throw new RuntimeException("An error occured while executing doInBackground()", throwable);
                }
            }
        };
    }

    public final MyTask<Params, Progress, Result> execute(Executor executor, Params... params) {
        // A task runs once: status never returns to PENDING, so a second execute throws whether
        // the first is still running or finished.
        if (this.status != Status.PENDING) {
            switch (this.status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
            }
        }
        this.status = Status.RUNNING;
        onPreExecute();
        // params must be stored before the future reaches the executor, because call() reads them
        // as soon as a thread picks the task up.
        this.worker.params = params;
        executor.execute(this.future);
        return this;
    }

    public final void publishProgress(Progress... progress) {
        if (!isCancelled()) {
            // Progress is dropped once cancelled; what 2 marks progress, and the progress array
            // itself becomes mData.
            sHandler.obtainMessage(2, new AsyncTaskResult(this, progress)).sendToTarget();
        }
    }

    public void onPreExecute() {
    }

    public void onPostExecute(Result result) {
    }

    public void onProgressUpdate(Progress... progress) {
    }

    public void onCancelled() {
    }

    public final boolean isCancelled() {
        return this.future.isCancelled();
    }

    public final Result postResult(Result result) {
        // what 1 marks a result; the single result is wrapped as a one-element array that the
        // handler reads as mData[0].
        sHandler.obtainMessage(1, new AsyncTaskResult(this, result)).sendToTarget();
        return result;
    }

    public static abstract class WorkerRunnable<Params, Result> implements Callable<Result> {
        public Params[] params;
    }

    public static class AsyncTaskResult<Data> {
        public final MyTask mTask;
        public final Data[] mData;

        public AsyncTaskResult(MyTask task, Data... data) {
            this.mTask = task;
            this.mData = data;
        }
    }

    public static class InternalHandler extends Handler {
        public InternalHandler() {
            // Bound to the main looper, so every hook runs on the main thread whichever executor
            // thread posted.
            super(Looper.getMainLooper());
        }

        @Override
        public final void handleMessage(Message message) {
            AsyncTaskResult asyncTaskResult = (AsyncTaskResult) message.obj;
            switch (message.what) {
                case 1:
                    MyTask task = asyncTaskResult.mTask;
                    Object result = asyncTaskResult.mData[0];
                    if (task.isCancelled()) {
                        task.onCancelled();
                    } else {
                        task.onPostExecute(result);
                    }
                    task.status = Status.FINISHED;
                    return;
                case 2:
                    asyncTaskResult.mTask.onProgressUpdate(asyncTaskResult.mData);
                    return;
                default:
                    return;
            }
        }
    }
}
