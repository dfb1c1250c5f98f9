package com.sankuai.waimai.mach.manager_new;

import com.sankuai.waimai.mach.common.MachSDKManager;
import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.mach.manager.cache.MachBundle;
import com.sankuai.waimai.machpro.util.MPLog;

/**
 * Success path for a built-in sub-bundle: marks it loaded and hands it to the callback.
 */
class _BundleManager$8 implements Runnable {
    public final MachBundleManager.LoadCallback callback;
    public final MachBundle bundle;

    public _BundleManager$8(MachBundle bundle, MachBundleManager.LoadCallback callback) {
        this.bundle = bundle;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            // The cast expects an MPBundle. Any other type throws ClassCastException, which is
            // caught, so the callback is not called.
            MPLog.logAndReport("子包内置包加载成功～～" + ((MPBundle) this.bundle).url);
            // loaded is set even when the callback is null.
            this.bundle.loaded = true;
            if (this.callback != null) {
                this.callback.onSuccess((MPBundle) this.bundle);
            }
        } catch (Exception e) {
            if (MachSDKManager.getInstance().isDebuggable()) {
                e.printStackTrace();
            }
        }
    }
}
