/*
 * Forwards app foreground/background changes to listeners. The constructor registers one
 * ForegroundChangeCallback with LifeCycleMonitor, and each change is passed to every
 * LifeCycleCallback in callbacks. The copy-on-write list lets listeners be added while a change is
 * being dispatched.
 */
package com.meituan.android.privacy.locate.monitor;

import com.meituan.android.privacy.impl.LifeCycleMonitor;

import java.util.concurrent.CopyOnWriteArrayList;

public class AppLifeCycle {
    public CopyOnWriteArrayList<LifeCycleCallback> callbacks = new CopyOnWriteArrayList<>();
    public LifeCycleMonitor.ForegroundChangeCallback foregroundCallback;

    public AppLifeCycle() {
        foregroundCallback = new LifeCycleMonitor.ForegroundChangeCallback() {
            @Override
            public void onChange(boolean foreground) {
                for (LifeCycleCallback callback : callbacks) {
                    callback.onChange(foreground);
                }
            }
        };
        LifeCycleMonitor.addForegroundCallback(foregroundCallback);
    }

    public interface LifeCycleCallback {
        void onChange(boolean foreground);
    }
}
