package com.sankuai.common.utils;

import java.util.ArrayList;

final class ConfigStorage$1 implements Runnable {
    @Override
    public final void run() {
        // copy under the lock, notify outside of it
        ArrayList<ConfigStorage.OnConfigChangeListener> list;
        synchronized (ConfigStorage.listeners) {
            list = new ArrayList<>(ConfigStorage.listeners);
        }
        // Iterating a copy lets a listener register or unregister itself inside onChanged without
        // a ConcurrentModificationException, and no listener runs under the lock.
        for (ConfigStorage.OnConfigChangeListener listener : list) {
            listener.onChanged();
        }
    }

    public ConfigStorage$1() {
    }
}
