package com.sankuai.waimai.mach.manager_new;

import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.mach.manager.cache.MachBundle;
import com.sankuai.waimai.machpro.util.MPLog;

/**
 * Failure path for a built-in sub-bundle that did not match. The callback gets 17901.
 */
class _BundleManager$9 implements Runnable {
    public final MachBundleManager.LoadCallback callback;
    public final MachBundle bundle;

    public _BundleManager$9(MachBundle bundle, MachBundleManager.LoadCallback callback) {
        this.bundle = bundle;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Unlike the success path, there is no try/catch. A non-MPBundle or a throwing callback
        // propagates out of run().
        MPLog.logAndReport("内置子包，匹配失败！！！" + ((MPBundle) this.bundle).url);
        if (this.callback != null) {
            this.callback.onFailure(new CacheException(17901));
        }
    }
}
