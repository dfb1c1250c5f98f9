/*
 * Schedules JS timers on one static background HandlerThread shared by all managers, recreated
 * when missing or dead, with one Handler per manager. A timer is an MPTimerTask sent as a message
 * with what 1; messageCallback runs it. A repeating task re-sends itself after its interval before
 * firing, a one-shot task removes itself from timers, and in both cases the JS callback is posted
 * to its own JS handler.
 */
package com.sankuai.waimai.machpro.bridge;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;

import java.util.concurrent.ConcurrentHashMap;

public class MPTimerManager {

    public static HandlerThread timerThread;

    public Handler timerHandler;

    /**
     * Keyed by timer id; one-shot tasks remove their own entry when they fire.
     */
    public ConcurrentHashMap<Long, MPTimerTask> timers;

    public long timerId;

    public Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                if (msg.obj instanceof MPTimerTask) {
                    MPTimerTask tt = (MPTimerTask) msg.obj;
                    tt.run();
                }
            }
            // Returning false lets the Handler also pass the message to its own handleMessage.
            return false;
        }
    };

    public MPTimerManager() {
        if (timerThread == null || !timerThread.isAlive()) {
            timerThread = new HandlerThread("MathPro_Timer");
            timerThread.start();
        }
        timerHandler = new Handler(timerThread.getLooper(), messageCallback);
        this.timers = new ConcurrentHashMap<>();
    }

    public class MPTimerTask implements Runnable {
        public MPJSCallBack callback;
        public long timerId;
        public boolean repeat;
        public long interval;

        public MPTimerTask(MPJSCallBack callback, long timerId, boolean repeat, long interval) {
            this.callback = callback;
            this.timerId = timerId;
            this.repeat = repeat;
            this.interval = interval;
        }

        @Override
        public final void run() {
            // Rescheduling before the callback is posted keeps the period fixed: with interval 100
            // the task fires about every 100 ms however long the JS callback takes.
            if (repeat) {
                Message msg = timerHandler.obtainMessage(1);
                msg.obj = this;
                timerHandler.sendMessageDelayed(msg, interval);
            } else {
                timers.remove(timerId);
            }
            // With no callback or no JS handler nothing is invoked, but a repeating task has
            // already rescheduled itself.
            Handler handler = callback == null ? null : callback.getJSHandler();
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.invoke(null);
                        }
                    }
                });
            }
        }

    }

}
