package com.sankuai.common.utils;

import java.util.ArrayList;

public class ConfigStorage {
	
	public interface OnConfigChangeListener {
		void onChanged();
	}
	
	/**
	 * Shared by every caller. NotifyListenersTask copies it while holding its monitor, so changes to
	 * it should hold the same lock.
	 */
	public static ArrayList<OnConfigChangeListener> listeners = new ArrayList<ConfigStorage.OnConfigChangeListener>();

    static final class NotifyListenersTask implements Runnable {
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

        public NotifyListenersTask() {
        }
    }
}
