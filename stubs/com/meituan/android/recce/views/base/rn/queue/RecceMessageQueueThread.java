// Stands in for Recce's message queue thread: runs posted tasks on one looper thread.
package com.meituan.android.recce.views.base.rn.queue;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class RecceMessageQueueThread {
    public final String name;
    public final Looper looper;
    private final Handler handler;

    public RecceMessageQueueThread(String name, Looper looper) {
        this.name = name;
        this.looper = looper;
        this.handler = new Handler(looper);
    }

    public static RecceMessageQueueThread create(String name, boolean onMainThread) {
        if (onMainThread) {
            return new RecceMessageQueueThread(name, Looper.getMainLooper());
        }
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return new RecceMessageQueueThread(name, thread.getLooper());
    }

    public void runOnQueue(Runnable runnable) {
        handler.post(runnable);
    }

    public boolean isOnThread() {
        return Looper.myLooper() == looper;
    }

    public void quitSynchronous() {
        if (looper != Looper.getMainLooper()) {
            looper.quit();
        }
    }
}
