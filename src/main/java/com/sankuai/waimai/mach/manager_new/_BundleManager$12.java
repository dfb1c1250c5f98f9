package com.sankuai.waimai.mach.manager_new;

import androidx.annotation.NonNull;

import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MPBundle;

    /**
     * Wraps a load callback so that failure code 17903 is replaced by the exception given at
     * construction. All other failures and every success pass through unchanged.
     */
    class _BundleManager$12 implements MachBundleManager.LoadCallback {

        public final MachBundleManager.LoadCallback loadCallback;

        public final CacheException fallbackException;

        // Reports the stored exception instead of the received one
        public class NotifyFailureRunnable implements Runnable {
            public NotifyFailureRunnable() {
            }

            @Override // java.lang.Runnable
            public final void run() {
                MachBundleManager.LoadCallback loadCallback = _BundleManager$12.this.loadCallback;
                if (loadCallback != null) {
                    loadCallback.onFailure(_BundleManager$12.this.fallbackException);
                }
            }
        }

        /**
         * A null loadCallback turns every event into a no-op.
         */
        public _BundleManager$12(MachBundleManager.LoadCallback loadCallback, CacheException cacheException) {
            this.loadCallback = loadCallback;
            this.fallbackException = cacheException;
        }

        @Override // com.sankuai.waimai.mach.manager.MachBundleManager.LoadCallback
        public final void onFailure(@NonNull CacheException cacheException) {
            // Code 17903 is reported on the main thread, while other failures are forwarded on the
            // calling thread.
            if (cacheException.code == 17903) {
                Mach.getMainHandler().post(new NotifyFailureRunnable());
                return;
            }
            MachBundleManager.LoadCallback loadCallback = this.loadCallback;
            if (loadCallback != null) {
                loadCallback.onFailure(cacheException);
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
