/*
 * Collects items of type T in pendingItems and hands a copy to processItems each time a
 * main-thread MainTimer runs out. Expiry calls dispatchFinish, which cancels the timer, drains the
 * buffer under lock and, with autoRestart, starts the timer again. The running flag decides
 * whether start arms the timer, and reconfigure swaps in a new timer when the interval or limit
 * changes.
 */
package com.dianping.luban.utils;

import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

public abstract class LubanCountDownTimer<T> {
    public AtomicBoolean running = new AtomicBoolean();
    /**
     * dispatchFinish reads and clears this list only while holding lock.
     */
    public ArrayList<T> pendingItems = new ArrayList<>();
    public ReentrantLock lock = new ReentrantLock();

    public int maxCount = Integer.MAX_VALUE;
    /**
     * The default is 30000 ms; the constructor's timer uses it, and only reconfigure changes it.
     */
    public long intervalMillis = 30*1000;
    public boolean autoRestart;
    public MainTimer timer;

    public LubanCountDownTimer(boolean autoRestart, int maxCount) {
        // Duration and tick interval are equal, so the first handler message usually finds just
        // under one interval left and waits for onFinish without calling onTick.
        timer = new MainTimer(intervalMillis, intervalMillis) {
            @Override
            public final void onTick(long millisUntilFinished) {
                LubanCountDownTimer.this.onTick();
            }

            @Override
            public final void onFinish() {
                LubanCountDownTimer.this.dispatchFinish();
            }
        };
        this.autoRestart = autoRestart;
        this.maxCount = maxCount;
    }

    public abstract void onTick();

    public abstract void processItems(List<T> buffer);

    public final void cancel() {
        MainTimer timer = this.timer;
        // Locks the timer's own monitor, the one its handler also locks, so a message being
        // handled sees cancelled set; removeMessages(1) drops the queued next step.
        synchronized (timer) {
            timer.cancelled = true;
            timer.handler.removeMessages(1);
        }
        running.set(false);
    }

    public final void dispatchFinish() {
        ArrayList<T> buffer = new ArrayList<>();
        cancel();
        lock.lock();
        buffer.addAll(pendingItems);
        processItems(buffer);
        pendingItems.clear();
        lock.unlock();
        running.set(false);
        //定时发送
        if(autoRestart) {
            start(false);
        }
    }

    /**
     * With mustStart, a running timer is cancelled and rearmed; without it, a running timer is
     * left as it is.
     */
    public final void start(boolean mustStart) {
        if (isRunning() && mustStart) {
            cancel();
        }
        if (!isRunning()) {
            running.set(true);
            MainTimer timer = this.timer;
            synchronized (timer) {
                timer.cancelled = false;
                if (timer.millisInFuture <= 0) {
                    timer.onFinish();
                } else {
                    timer.stopTimeInFuture = SystemClock.elapsedRealtime() + timer.millisInFuture;
                    Handler handler = timer.handler;
                    handler.sendMessage(handler.obtainMessage(1));
                }
            }
        }
    }

    public final void reconfigure(long mills, int max) {
        Log.d("lubanconfig", " mills " + mills + " , max " + max);
        if (mills == intervalMillis && max == maxCount) {
            return;
        }
        if (timer != null) {
            cancel();
        }
        timer = new MainTimer(mills, mills) {

            @Override
            public final void onTick(long millisUntilFinished) {
                LubanCountDownTimer.this.onTick();
            }


            @Override
            public final void onFinish() {
                LubanCountDownTimer.this.dispatchFinish();
            }
        };
        intervalMillis = mills;
        maxCount = max;
        start(true);
    }

    public final boolean isRunning() {
        return running.get();
    }


}
