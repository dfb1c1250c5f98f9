// Stands in for the waimai foundation's main-thread handler that runs posted runnables through weak wrappers.
package com.sankuai.waimai.foundation.core.utils;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class TakeoutWeakHandler {
    public final Handler handler = new Handler(Looper.getMainLooper());
    private final WeakHashMap<Runnable, Runnable> wrappers = new WeakHashMap<>();

    public Runnable wrapRunnable(Runnable runnable) {
        final WeakReference<Runnable> ref = new WeakReference<>(runnable);
        Runnable wrapper = new Runnable() {
            @Override
            public void run() {
                Runnable r = ref.get();
                if (r != null) {
                    r.run();
                }
            }
        };
        synchronized (wrappers) {
            wrappers.put(runnable, wrapper);
        }
        return wrapper;
    }

    public void removeCallbacks(Runnable runnable) {
        Runnable wrapper;
        synchronized (wrappers) {
            wrapper = wrappers.remove(runnable);
        }
        if (wrapper != null) {
            handler.removeCallbacks(wrapper);
        }
    }
}
