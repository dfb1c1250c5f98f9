/*
 * Receives the outcome of a bundle load through MachBundleManager's LoadCallback: one method gets
 * the loaded MPBundle and the other gets the CacheException.
 */
package com.sankuai.waimai.machpro.list;

import androidx.annotation.NonNull;

import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MPBundle;

class MPListBundleLoadCallback implements MachBundleManager.LoadCallback {

    @Override
    public final void onSuccess(@NonNull MPBundle bundle) {
        // Wall-clock finish time in milliseconds, taken as soon as the callback is entered.
        long end = System.currentTimeMillis();
        throw null;
    }

    @Override
    public final void onFailure(@NonNull CacheException e) {
        throw null;
    }
}
