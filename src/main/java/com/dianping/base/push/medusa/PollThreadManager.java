package com.dianping.base.push.medusa;

import androidx.annotation.Nullable;

import java.util.concurrent.ScheduledExecutorService;

public class PollThreadManager {

    public interface HandlerCallback {
        void onEvent(int code, Object... args);
    }

    /**
     * Volatile so an executor assigned on one thread is seen by the poll threads.
     */
    public volatile ScheduledExecutorService executor;
    public HandlerCallback callback;
    /**
     * Callback may be null; callers check it before use.
     */
    public PollThreadManager(@Nullable HandlerCallback callback) {
        this.callback = callback;
    }
}
