/*
 * Runnable that adds an observer to, or removes it from, a plugin's lifecycleObservers list when
 * run() is called, not when the action is built.
 */
package com.meituan.android.neohybrid.neo.bridge;

import java.util.ArrayList;

/**
 * 观察者注册与移除：mode 为 0 时添加，否则移除
 */
public final class LifecycleObserverAction implements Runnable {

    public final NeoBridgePlugin plugin;
    public final NeoBridgePlugin.LifecycleObserver observer;
    /**
     * 0 means add; any other value, not only 1, means remove.
     */
    public final int mode;

    @Override
    public final void run() {
        NeoBridgePlugin plugin;
        NeoBridgePlugin.LifecycleObserver observer;
        ArrayList observers;
        switch(this.mode) {
            case 0:
                plugin = this.plugin;
                observer = this.observer;
                observers = plugin.lifecycleObservers;
                // A null list or null observer makes the action do nothing. Duplicates are not
                // checked, so adding the same observer twice stores it twice.
                if (observers != null && observer != null) {
                    observers.add(observer);
                }
                return;
            default:
                plugin = this.plugin;
                observer = this.observer;
                observers = plugin.lifecycleObservers;
                if (observers != null && observer != null) {
                    // ArrayList.remove drops only the first equal entry, so one removal undoes one
                    // addition.
                    observers.remove(observer);
                }
        }
    }

    public LifecycleObserverAction(NeoBridgePlugin plugin, NeoBridgePlugin.LifecycleObserver observer, int mode) {
        this.mode = mode;
        this.plugin = plugin;
        this.observer = observer;
    }
}
