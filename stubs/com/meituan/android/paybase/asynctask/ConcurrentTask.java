// Stand-in for the pay base's async task: doInBackground on a worker thread, then onPostExecute on the main thread.
package com.meituan.android.paybase.asynctask;

import android.os.Handler;
import android.os.Looper;

import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ExecutorService;

/**
 * All tasks share one single-thread worker, so background work runs one task at a time in
 * submission order, while execute returns at once.
 */
public abstract class ConcurrentTask<Params, Progress, Result> {
    private static final ExecutorService EXECUTOR = Jarvis.newSingleThreadExecutor("pay-concurrent-task");
    public static final ExecutorService executor = EXECUTOR;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public abstract Result doInBackground(Params... params);

    public void onPostExecute(Result result) {
    }

    @SafeVarargs
    public final ConcurrentTask<Params, Progress, Result> execute(final Params... params) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Result result = doInBackground(params);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
        return this;
    }
}
