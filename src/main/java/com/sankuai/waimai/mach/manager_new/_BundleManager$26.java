/*
 * Acts as a load timeout: unless the shared flags show the load already finished, it marks the
 * timeout and reports a failure to the callback.
 */
package com.sankuai.waimai.mach.manager_new;

import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.load.LoadException;

    class _BundleManager$26 implements Runnable {

        // [0]: timed out, [1]: load finished
        public final boolean[] loadFlags;

        public final MachBundleManager.Callback callback;

        public final _BundleManager bundleManager;

        public _BundleManager$26(_BundleManager _bundlemanager, boolean[] loadFlags, MachBundleManager.Callback callback) {
            this.bundleManager = _bundlemanager;
            this.loadFlags = loadFlags;
            this.callback = callback;
        }

        @Override // java.lang.Runnable
        public final void run() {
            boolean[] flags = this.loadFlags;
            // A finished load takes precedence, and no failure is reported.
            if (flags[1]) {
                return;
            }
            // Set before notifying, so a reader of flags[0] already sees the timeout.
            flags[0] = true;
            LoadException loadException = new LoadException(new CacheException(17808));
            MachBundleManager.Callback callback = this.callback;
            // With a null callback the flag is still set; only the notification is skipped.
            if (callback != null) {
                callback.onFailure(this.bundleManager.toCacheException(loadException));
            }
        }
    }
