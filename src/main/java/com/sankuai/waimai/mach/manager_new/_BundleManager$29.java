/*
 * Runnable that hands an already-loaded bundle to a success callback, or does nothing if the
 * callback is null.
 */
package com.sankuai.waimai.mach.manager_new;

import com.sankuai.waimai.mach.common.MachSDKManager;
import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.MachBundle;

class _BundleManager$29 implements Runnable {
    public final MachBundleManager.Callback callback;
    public final MachBundle bundle;

    public _BundleManager$29(MachBundleManager.Callback callback, MachBundle bundle) {
        this.callback = callback;
        this.bundle = bundle;
    }

    @Override
    public final void run() {
        try {
            if (this.callback != null) {
                this.callback.onSuccess(this.bundle);
            }
        } catch (Exception e) {
            if (MachSDKManager.getInstance().isDebuggable()) {
                e.printStackTrace();
            }
        }
    }
}
