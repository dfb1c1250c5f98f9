package com.sankuai.waimai.mach.manager_new;

import androidx.annotation.NonNull;

import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.machpro.MPSDKManager;

    /**
     * On failure, retries through checkUpdate unless MPSDKManager reports bundle state 0. Success
     * passes straight through.
     */
    class _BundleManager$14 implements MachBundleManager.LoadCallback {

        public final MachBundleManager.LoadCallback loadCallback;

        public final String bundleName;

        public final _BundleManager bundleManager;

        public _BundleManager$14(_BundleManager _bundlemanager, MachBundleManager.LoadCallback loadCallback, String str) {
            this.bundleManager = _bundlemanager;
            this.loadCallback = loadCallback;
            this.bundleName = str;
        }

        @Override // com.sankuai.waimai.mach.manager.MachBundleManager.LoadCallback
        public final void onFailure(@NonNull CacheException cacheException) {
            // With state 0 there is no retry: the caller gets code 17806 on the main thread, and
            // the original exception is dropped.
            int bundleState = MPSDKManager.getInstance().getBundleState(this.bundleName);
            if (bundleState != 0) {
                // The original exception becomes the fallback reported if the retry fails with
                // 17903. The bundle name is passed as both name and id.
                this.bundleManager.checkUpdate(this.bundleName, new _BundleManager$21(null, this.loadCallback, this.bundleName, this.bundleName, cacheException));
            } else {
                Mach.getMainHandler().post(new Runnable() {
                    @Override // java.lang.Runnable
                    public final void run() {
                        MachBundleManager.LoadCallback loadCallback = _BundleManager$14.this.loadCallback;
                        if (loadCallback != null) {
                            loadCallback.onFailure(new CacheException(17806));
                        }
                    }
                });
            }
        }

        @Override // com.sankuai.waimai.mach.manager.MachBundleManager.LoadCallback
        public final void onSuccess(@NonNull MPBundle mPBundle) {
            MachBundleManager.LoadCallback loadCallback = this.loadCallback;
            if (loadCallback != null) {
                loadCallback.onSuccess(mPBundle);
            }
        }
    }
