/*
 * Runs an Android Looper on its own thread and hands that Looper to other threads. run prepares
 * the Looper, stores it under the thread's own monitor and wakes waiters before looping. getLooper
 * returns null if the thread is not alive, so callers must start the thread first. quitLooper goes
 * through getLooper and needs API 18 for quitSafely.
 */
package com.sankuai.meituan.mapfoundation.threadcenter;

import android.os.Looper;
import android.os.Process;

import androidx.annotation.RequiresApi;
import androidx.annotation.WorkerThread;

public class FakeHandlerThread extends Thread {

    public Looper looper;

    public FakeHandlerThread(String name) {
        super(name);
    }

    public final Looper getLooper() {
        if (!this.isAlive()) {
            return null;
        } else {
            synchronized (this) {
                // Interrupts are swallowed, so waiting goes on until run stores the Looper or the
                // thread dies.
                while (this.isAlive() && this.looper == null) {
                    try {
                        this.wait();
                    } catch (InterruptedException e) {
                    }
                }
                return looper;
            }
        }
    }

    @RequiresApi(18)
    public final boolean quitLooper() {
        Looper looper = this.getLooper();
        if (looper != null) {
            looper.quitSafely();
            return true;
        } else {
            return false;
        }
    }

    @Override
    @WorkerThread
    public final void run() {
        Process.myTid();
        Looper.prepare();
        synchronized (this) {
            this.looper = Looper.myLooper();
            this.notifyAll();
        }
        Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
        Looper.loop();
    }
}
