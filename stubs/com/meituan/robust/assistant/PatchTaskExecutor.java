// Stands in for the Robust hotfix SDK's task thread: runs its tasks in order on one background looper.
package com.meituan.robust.assistant;

import android.os.Handler;
import android.os.HandlerThread;

public final class PatchTaskExecutor {
    private static Handler handler;

    private PatchTaskExecutor() {
    }

    private static synchronized Handler handler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("robust-patch-task");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public static void execute(Runnable task) {
        handler().post(task);
    }

    public static void executeDelay(Runnable task, long delayMillis) {
        handler().postDelayed(task, delayMillis);
    }

    /** Drops the task if it has not started yet. */
    public static void cancel(Runnable task) {
        handler().removeCallbacks(task);
    }
}
