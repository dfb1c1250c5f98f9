package com.sankuai.waimai.mach.disk_manager;

import com.sankuai.waimai.mach.manager_new._BundleManager;
import com.sankuai.waimai.machpro.MPHornConfig;

class MTMachDiskManager$3 implements Runnable {
    public final MTMachDiskManager manager;

    public MTMachDiskManager$3(MTMachDiskManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void run() {
        // Each retry passes freshly built default clean data. It waits lruDelayTime seconds
        // between attempts, so 5 gives 5000 ms.
        if(_BundleManager.getInstance().deleteInterface.isReady()) {
            _BundleManager.getInstance().deleteInterface.handleClean(manager.createDefaultCleanData(), 0);
        } else {
            manager.mainHandler.postDelayed(this, MPHornConfig.getInstance().lruDelayTime * 1000L);
        }
    }
}
