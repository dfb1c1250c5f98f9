/*
 * Drives a per-second countdown: start works out how many seconds remain for a key from a start
 * time kept in a static map, then handler messages call tick once a second down to zero and then
 * complated. Because start times outlive any instance, a new timer with the same instance key
 * resumes the running count instead of restarting.
 */
package com.meituan.passport.utils;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import java.lang.ref.WeakReference;
import java.util.HashMap;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class CountdownTimer implements Handler.Callback {

    public HandlerWraper handler;
    public WeakReference<Callback> callbackRef;
    public int remaining = 0;
    public int totalSeconds = 60;
    public String key;//用于区别是同一实例的多次计时，还是不同的计时
    public TimerInfo info;
    /**
     * Shared by all instances and keyed by the methods' key argument, so timing survives a screen
     * being recreated.
     */
    public static HashMap timerInfos;

    public static class TimerInfo {
        public long startTime;
        public boolean idle;
        public String key;
    }

    public CountdownTimer(String key, Callback callback) {
        this.callbackRef = new WeakReference<>(callback);
        this.key = key;
        handler = new HandlerWraper(this);
    }

    /**
     * Never returns null: a missing entry is created idle with start time -1 and stored, so even a
     * read adds the key.
     */
    public static TimerInfo getTimerInfo(String key) {
        if (timerInfos == null) {
            timerInfos = new HashMap();
        }
        TimerInfo info = (TimerInfo) timerInfos.get(key);
        if (info == null) {
            info = new TimerInfo();
            info.key = "";
            info.idle = true;
            info.startTime = -1;
        }
        timerInfos.put(key, info);
        return info;
    }

    public final void stop(String key) {
        (info = getTimerInfo(key)).idle = true;
    }

    public final boolean isIdle(String key) {
        boolean ret = (info = getTimerInfo(key)).idle;
        return ret;
    }

    //到目前为止，是否应该停止计时
    public final boolean isExpired(String key) {
        boolean ret = false;
        long start = getTimerInfo(key).startTime;
        if (start < 0) {
            ret = true;
        } else {
            long now = System.currentTimeMillis();
            // With 60 total seconds and a start 61 s ago, remain is -1 and the key is expired; a
            // start time below zero also counts as expired.
            int remain = totalSeconds - (int) ((now - start) / 1000);
            if (remain <= 0) {
                ret = true;
            }
        }
        return ret;
    }

    public final void reset(String key) {
        getTimerInfo(key).startTime = -1;
    }

    public final void start(String key) {
        this.info = getTimerInfo(key);
        // An entry last started by an instance with a different key is treated as never started.
        if (!TextUtils.equals(this.key, info.key)) {
            info.startTime = -1;
            info.key = this.key;
        }
        int remain;
        if (info.startTime < 0) {
            remain = totalSeconds;
        } else {
            long now = System.currentTimeMillis();
            // With 60 total and a start 25 s ago, remain is 35 and the start time is kept; a spent
            // count restarts at the full 60.
            remain = totalSeconds - (int) ((now - info.startTime) / 1000);
            if (remain <= 0) {
                remain = totalSeconds;
            }
        }
        remaining = remain;
        // Only a full-length count stamps a new start time and marks the key busy.
        if (remaining == totalSeconds) {
            info.startTime = System.currentTimeMillis();
            info.idle = false;
            info.key = this.key;
        }
        // Dropping any queued tick first keeps two tick chains from running at once.
        cancelPendingTick();
        handler.sendEmptyMessage(8);
    }

    @Override
    public final boolean handleMessage(Message message) {
        Callback callback = callbackRef.get();

        // Ticks run from remaining down to 0 inclusive, so a 60-second count calls tick 61 times
        // before complated; a collected callback ends the chain silently.
        if ((remaining >= 0) && (callback != null)) {
            callback.tick(remaining);
            remaining--;
            handler.sendEmptyMessageDelayed(8, 1000);
        } else if (callback != null) {
            callback.complated();
        }
        return true;
    }

    public final void cancelPendingTick() {
        handler.removeMessages(8);
    }

    /** Stops the countdown of the key and its ticks. */
    public final void cancel(String key) {
        stop(key);
        cancelPendingTick();
    }

    /** Stops ticking and lets go of the callback (its screen is gone). */
    public final void release() {
        cancelPendingTick();
        callbackRef.clear();
    }

    public interface Callback {

        void tick(int i);

        void complated();

    }
}
