// Stands in for NeoHybrid's bridge timers: a named bridge call that does not arrive within its delay downgrades the page.
package com.meituan.android.neohybrid.neo.notification;

import android.os.Handler;
import android.os.Looper;

import com.meituan.android.neohybrid.core.NeoCompatDelegate;

import java.util.HashMap;
import java.util.Map;

public final class NeoTimer {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final Map<String, Runnable> RUNNING = new HashMap<>();

    public static class NeoTimerSign {
        public String name;
        public long delay;
        public int code;
    }

    private NeoTimer() {
    }

    public static synchronized void start(final NeoCompatDelegate delegate, NeoTimerSign[] signs) {
        for (final NeoTimerSign sign : signs) {
            final String key = key(delegate, sign.name);
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    synchronized (NeoTimer.class) {
                        RUNNING.remove(key);
                    }
                    if (delegate.neoCompat != null) {
                        delegate.neoCompat.downgrade("downgrade_timeout." + sign.name + "." + sign.code);
                    }
                }
            };
            Runnable old = RUNNING.put(key, task);
            if (old != null) {
                HANDLER.removeCallbacks(old);
            }
            HANDLER.postDelayed(task, sign.delay);
        }
    }

    /** Stops the timer of a bridge call that arrived; returns whether one was running. */
    public static synchronized boolean cancel(NeoCompatDelegate delegate, String name) {
        Runnable task = RUNNING.remove(key(delegate, name));
        if (task != null) {
            HANDLER.removeCallbacks(task);
        }
        return task != null;
    }

    private static String key(NeoCompatDelegate delegate, String name) {
        return System.identityHashCode(delegate) + ":" + name;
    }
}
