package com.sankuai.waimai.mach.manager_new;

import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;
import com.sankuai.waimai.mach.manager_new.common._MachAsyncUtil;

import java.util.List;

/**
 * Dispatches each pending bundle name. Known names are downloaded; unknown ones fail their queued
 * requests with 17807.
 */
class _BundleManager$5 extends _MachAsyncUtil.Action {
    public final _BundleManager manager;

    public _BundleManager$5(_BundleManager manager) {
        this.manager = manager;
    }

    @Override
    public final void execute() {
        // The lock covers both the loop and clear(), so the set cannot change between dispatch and
        // clearing.
        synchronized (this.manager.pendingBundleNames) {
            for (String bundleName : this.manager.pendingBundleNames) {
                BundleInfo bundleInfo = this.manager.configCenter.getBundleInfo(bundleName);
                if (bundleInfo == null) {
                    try {
                        // The queued requests are removed, so each fails once. Errors here are
                        // ignored and the loop continues.
                        List<_ASyncLoadRequest> list = (List) this.manager.pendingRequests.remove(bundleName);
                        this.manager.notifyRequestsFailed(list, new CacheException(17807));
                    } catch (Exception e) {
                    }
                } else {
                    this.manager.downloader.download(bundleInfo);
                }
            }
            this.manager.pendingBundleNames.clear();
        }
        // Runs after the lock is released.
        this.manager.onPendingBundlesDispatched();
    }
}
