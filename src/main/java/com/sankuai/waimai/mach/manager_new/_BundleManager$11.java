package com.sankuai.waimai.mach.manager_new;

import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.CacheException;

    /**
     * Hands a CacheException fixed at construction to the load callback when run. A null callback
     * makes it a no-op.
     */
    class _BundleManager$11 implements Runnable {

        public final MachBundleManager.LoadCallback loadCallback;

        public final CacheException cacheException;

        public _BundleManager$11(MachBundleManager.LoadCallback loadCallback, CacheException cacheException) {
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
