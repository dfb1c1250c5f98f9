/*
 * Runnable that reports a failed bundle load to the callback, turning the stored result's error
 * code into a CacheException.
 */
package com.sankuai.waimai.mach.manager_new;

import com.sankuai.waimai.mach.common.MachSDKManager;
import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.LoadBundleResult;

class _BundleManager$30 implements Runnable {
    public final LoadBundleResult result;
    public final MachBundleManager.Callback callback;

    public _BundleManager$30(MachBundleManager.Callback callback, LoadBundleResult result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        try {
            if (this.callback != null) {
                // The code comes from result.errorCode rather than a fixed value, so result must
                // be non-null whenever the callback is set.
                this.callback.onFailure(new CacheException(this.result.errorCode));
            }
        } catch (Exception e) {
            if (MachSDKManager.getInstance().isDebuggable()) {
                e.printStackTrace();
            }
        }
    }
}
