// Stand-in for the waimai main-thread handler whose posted tasks can be removed by the original runnable.
package com.sankuai.waimai.foundation.core.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.WeakHashMap;

public class TakeoutWeakHandler {
    public final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Runnable, Runnable> wrapped = new WeakHashMap<>();

    /** The runnable handed to the handler; it runs the original one. */
    public synchronized Runnable wrapRunnable(final Runnable runnable) {
        Runnable wrapper = new Runnable() {
            @Override
            public void run() {
                runnable.run();
            }
        };
        wrapped.put(runnable, wrapper);
        return wrapper;
    }

    public synchronized void removeCallbacks(Runnable runnable) {
        Runnable wrapper = wrapped.remove(runnable);
        handler.removeCallbacks(wrapper != null ? wrapper : runnable);
    }
}
