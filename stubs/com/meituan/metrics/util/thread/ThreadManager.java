// Stand-in for the Metrics SDK's worker thread: one background thread with a Looper runs the tasks in order.
package com.meituan.metrics.util.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class ThreadManager {
    private static volatile ThreadManager instance;
    private final HandlerThread thread;
    private final Handler handler;

    private ThreadManager() {
        thread = new HandlerThread("metrics-worker");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static ThreadManager getInstance() {
        if (instance == null) {
            synchronized (ThreadManager.class) {
                if (instance == null) {
                    instance = new ThreadManager();
                }
            }
        }
        return instance;
    }

    public Looper getLooper() {
        return thread.getLooper();
    }

    public void execute(Runnable task) {
        handler.post(task);
    }
}
