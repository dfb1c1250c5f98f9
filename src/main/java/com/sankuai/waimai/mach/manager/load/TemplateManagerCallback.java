/*
 * Package-private implementation of the bundle manager callback whose success and failure methods
 * both have empty bodies, so any bundle or cache error passed in is dropped.
 */
package com.sankuai.waimai.mach.manager.load;

import androidx.annotation.NonNull;

import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MachBundle;

final class TemplateManagerCallback implements MachBundleManager.Callback {

    @Override
    public final void onSuccess(@NonNull MachBundle machBundle) {

    }

    @Override
    public final void onFailure(@NonNull CacheException error) {

    }
}
