package com.meituan.longcat.android.common.update;

import android.content.Context;

import com.meituan.android.upgrade.UpgradeManager;

import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * Process-wide holder of update listeners. The result of every check, manual or silent, goes to
 * all listeners still reachable.
 */
public final class AppUpdateManager {

    // Listeners are held as weak keys
    public final WeakHashMap<UpdateAvailableListener, Object> listeners = new WeakHashMap<>();

    /**
     * Holder idiom: the instance is created the first time getInstance runs, and class
     * initialization guarantees it is created only once without locking.
     */
    public static class SingletonHolder {
        public static final AppUpdateManager INSTANCE = new AppUpdateManager();
    }

    public static AppUpdateManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public interface UpdateCallback {
        void onUpdate(boolean isUpdated);
    }

    public interface UpdateAvailableListener {
        /**
         * Called when update check finishes.
         * @param isUpdated true if a new version is available
         */
        void onUpdate(boolean isUpdated);
    }

    /**
     * Check for update manually (shows toast if already on latest version)
     */
    public final void checkUpdateManually(Context context) {
        UpgradeManager upgradeManager = UpgradeManager.l();
        upgradeManager.i(true, new AppUpdateCheckCallback(this, true, context));
    }

    /**
     * Check for update silently
     */
    public final void checkUpdateSilently(Context context) {
        UpgradeManager upgradeManager = UpgradeManager.l();
        upgradeManager.i(false, new AppUpdateCheckCallback(this, false, context));
    }

    /**
     * Works on a copy of the keys. A listener that registers or unregisters inside onUpdate would
     * otherwise modify the live map during iteration and throw ConcurrentModificationException.
     * Null keys are skipped.
     */
    public static void dispatchUpdate(AppUpdateManager manager, boolean isUpdated) {
        ArrayList<UpdateAvailableListener> listenersCopy = new ArrayList<>(manager.listeners.keySet());
        if (listenersCopy.size() > 0) {
            for (UpdateAvailableListener listener : listenersCopy) {
                if (listener != null) {
                    listener.onUpdate(isUpdated);
                }
            }
        }
    }
}
