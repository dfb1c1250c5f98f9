/*
 * Keeps a shared foreground flag and a weakly held set of foreground-change callbacks; a callback
 * nothing else references can drop out, and registration locks the unsynchronized set.
 */
package com.meituan.android.privacy.impl;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class LifeCycleMonitor {
    public static volatile boolean foreground;
    public static final Set<ForegroundChangeCallback> foregroundCallbacks =
            Collections.newSetFromMap(new WeakHashMap<>());

    public static void addForegroundCallback(ForegroundChangeCallback callback) {
        synchronized (foregroundCallbacks) {
            foregroundCallbacks.add(callback);
        }
    }

    public interface ForegroundChangeCallback {
        void onChange(boolean foreground);
    }
}
