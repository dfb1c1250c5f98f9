/*
 * Holds a shared scheduled executor and an optional event callback. When PollEventTask runs, it
 * reports event code 1 with its fixed delay to whatever callback the manager holds at that moment.
 */
package com.dianping.base.push.medusa;

import androidx.annotation.Nullable;

import java.util.concurrent.ScheduledExecutorService;

public class PollThreadManager {

    public interface HandlerCallback {
        void onEvent(int code, Object... args);
    }

    /**
     * The field is volatile, so a replaced executor is visible to other threads.
     */
    public volatile ScheduledExecutorService executor;
    public HandlerCallback callback;
    public PollThreadManager(@Nullable HandlerCallback callback) {
        this.callback = callback;
    }

    static class PollEventTask implements Runnable {
        public final long delayMillis;
        public final PollThreadManager manager;

        public PollEventTask(PollThreadManager manager) {
            this.manager = manager;
            // 180000 ms is three minutes.
            this.delayMillis = 180000L;
        }

        @Override
        public final void run() {
            // The callback is read once into a local, so the null check and the call see the same
            // value.
            PollThreadManager.HandlerCallback callback = this.manager.callback;

            if (callback != null) {
                callback.onEvent(1, delayMillis);
            }

        }
    }
}
