/*
 * Singleton front for Mach Pro bundle loading, version lookup and monitor access, forwarding each
 * call to the _BundleManager singleton. The constructor stores _BundleManager.getInstance() once,
 * and the caller's LoadCallback is passed straight through, so success and failure are reported by
 * _BundleManager rather than here.
 */
package com.sankuai.waimai.mach.manager;

import androidx.annotation.NonNull;

import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.mach.manager.cache.MachBundle;
import com.sankuai.waimai.mach.manager.monitor.MonitorManager;
import com.sankuai.waimai.mach.manager_new._BundleManager;
import com.sankuai.waimai.machpro.bundle.MPBundleLoadParams;

/**
 * Mach Bundle管理
 *
 * */
public class MachBundleManager {

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    public static volatile MachBundleManager instance;

    public interface Callback {
        void onSuccess(@NonNull MachBundle bundle);
        void onFailure(@NonNull CacheException exception);
    }

    public interface LoadCallback {
        void onSuccess(@NonNull MPBundle bundle);
        void onFailure(@NonNull CacheException exception);
    }

    public MachBundleManager() {
        bundleManager = _BundleManager.getInstance();
    }


    public static MachBundleManager getInstance() {
        if (instance == null) {
            synchronized (MachBundleManager.class) {
                if (instance == null) {
                    instance = new MachBundleManager();
                }
            }
        }
        return instance;
    }

    public _BundleManager bundleManager;

    public final void loadBundleById(String id, int type, MPBundleLoadParams params, LoadCallback callback) {
        bundleManager.asyncLoadMachProBundleById(id, type, params, callback);
    }

    public final void loadSubBundle(String bundleId, LoadCallback callback, MPBundle hostBundle, boolean checkMap) {
        // Passes a fixed 10000 as the second argument for every sub-bundle load.
        bundleManager.asyncLoadMachProSubBundle(bundleId, 10000, callback, hostBundle, checkMap);
    }


    public final String getBundleVersion(String bundleId) {
        return bundleManager.getBundleVersionById(bundleId);
    }

    public final MonitorManager getMonitorManager() {
        // Fetches _BundleManager.getInstance() again instead of using the stored bundleManager
        // field.
        return _BundleManager.getInstance().getMonitorManager();
    }



}
