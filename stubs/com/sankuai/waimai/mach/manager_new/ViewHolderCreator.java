// Stands in for an R8-merged runnable of Mach's bundle manager: hands a loaded bundle to its load callback (a MachPro bundle succeeds, any other fails with 17806).
package com.sankuai.waimai.mach.manager_new;

import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.mach.manager.cache.MachBundle;

public class ViewHolderCreator implements Runnable {
    public final MachBundle bundle;
    public final MachBundleManager.LoadCallback loadCallback;
    public final String bundleId;

    public ViewHolderCreator(MachBundle bundle, MachBundleManager.LoadCallback loadCallback, String bundleId) {
        this.bundle = bundle;
        this.loadCallback = loadCallback;
        this.bundleId = bundleId;
    }

    @Override
    public void run() {
        if (loadCallback == null) {
            return;
        }
        if (bundle instanceof MPBundle) {
            loadCallback.onSuccess((MPBundle) bundle);
        } else {
            loadCallback.onFailure(new CacheException(17806));
        }
    }
}
