// Stands in for the page-speed monitor SDK's delay chain: hands each event to its listener once the event's delay has passed.
package com.meituan.android.common.weaver.impl;

import androidx.annotation.NonNull;

import com.meituan.android.common.weaver.interfaces.WeaverEvent;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DelayChain {
    public interface Listener {
        void onEventDeadLine(@NonNull WeaverEvent event);
    }

    public static volatile ScheduledExecutorService executor;

    public final Listener listener;
    public final long delayMs;

    public DelayChain(@NonNull Listener listener, long delayMs) {
        this.listener = listener;
        this.delayMs = delayMs;
    }

    /** Passes the event on after delayMs (at once when it is 0 or less). */
    public final void b(@NonNull final WeaverEvent event) {
        if (delayMs <= 0) {
            listener.onEventDeadLine(event);
            return;
        }
        if (executor == null) {
            synchronized (DelayChain.class) {
                if (executor == null) {
                    executor = Jarvis.newScheduledThreadPool("weaver-delay", 1);
                }
            }
        }
        executor.schedule(new Runnable() {
            @Override
            public void run() {
                listener.onEventDeadLine(event);
            }
        }, delayMs, TimeUnit.MILLISECONDS);
    }
}
