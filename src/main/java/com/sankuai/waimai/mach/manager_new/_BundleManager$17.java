package com.sankuai.waimai.mach.manager_new;

import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.CacheException;

    /**
     * Hands a CacheException fixed at construction to the load callback. Nothing happens when the
     * callback is null. This behaves the same as _BundleManager$11.
     */
    class _BundleManager$17 implements Runnable {

        public final MachBundleManager.LoadCallback loadCallback;

        public final CacheException cacheException;

        public _BundleManager$17(MachBundleManager.LoadCallback loadCallback, CacheException cacheException) {
            this.loadCallback = loadCallback;
            this.cacheException = cacheException;
        }

        @Override // java.lang.Runnable
        public final void run() {
            MachBundleManager.LoadCallback loadCallback = this.loadCallback;
            if (loadCallback != null) {
                loadCallback.onFailure(this.cacheException);
            }
        }
    }
