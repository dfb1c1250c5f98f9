/*
 * Listens for a check-update result and fails the callback when the requested bundle id is not
 * among the returned bundle infos. When a match is found, this listener calls nothing.
 */
package com.sankuai.waimai.mach.manager_new;

import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;
import com.sankuai.waimai.mach.manager_new.config._BundleConfigCenter;

import java.util.List;

class _BundleManager$28 implements _BundleConfigCenter.ICheckUpdateUpdateListener {
    public final String bundleId;
    public final MachBundleManager.Callback callback;

    public _BundleManager$28(String id, MachBundleManager.Callback callback) {
        this.bundleId = id;
        this.callback = callback;
    }

    @Override
    public final void onResult(List<BundleInfo> data) {
        boolean has = false;
        // The scan compares each entry's machId against bundleId and stops at the first match.
        for (int i = 0; i < data.size(); i++) {
            if (this.bundleId.equals(data.get(i).getMachId())) {
                has = true;
                break;
            }
        }
        // An empty list also reaches this branch, so a result with no bundles fails with error
        // code 17807.
        if (!has) {
            this.callback.onFailure(new CacheException(17807));
        }
    }
}
