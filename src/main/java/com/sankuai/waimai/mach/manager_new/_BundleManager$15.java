package com.sankuai.waimai.mach.manager_new;

import androidx.annotation.NonNull;

import com.sankuai.waimai.mach.container.LoadBundleListener;
import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.mach.manager.cache.MachBundle;
import com.sankuai.waimai.mach.manager.load.LoadException;

    /**
     * Adapts a LoadBundleListener to a LoadCallback, converting LoadException through the bundle
     * manager's toCacheException. A null callback drops both outcomes.
     */
    class _BundleManager$15 implements LoadBundleListener {

        public final MachBundleManager.LoadCallback loadCallback;

        public final _BundleManager bundleManager;

        public _BundleManager$15(_BundleManager _bundlemanager, MachBundleManager.LoadCallback loadCallback) {
            this.bundleManager = _bundlemanager;
            this.loadCallback = loadCallback;
        }

        @Override // com.sankuai.waimai.mach.container.LoadBundleListener
        public final void onFailure(@NonNull LoadException loadException) {
            MachBundleManager.LoadCallback loadCallback = this.loadCallback;
            if (loadCallback != null) {
                loadCallback.onFailure(this.bundleManager.toCacheException(loadException));
            }
        }

        @Override // com.sankuai.waimai.mach.container.LoadBundleListener
        public final void onSuccess(@NonNull MachBundle machBundle) {
            MachBundleManager.LoadCallback loadCallback = this.loadCallback;
            if (loadCallback != null) {
                // Every successful bundle here must be an MPBundle. Any other MachBundle type
                // throws ClassCastException on this thread.
                loadCallback.onSuccess((MPBundle) machBundle);
            }
        }
    }
