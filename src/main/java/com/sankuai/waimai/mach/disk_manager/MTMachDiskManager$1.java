package com.sankuai.waimai.mach.disk_manager;

import java.util.concurrent.Callable;

/**
 * Runs the one-click clean. manager must be assigned before call().
 */
class MTMachDiskManager$1 implements Callable {
    public MTMachDiskManager manager;

    @Override
    public final Object call() throws Exception {
        MTMachDiskManager.log("oneClickCleanInner触发！");
        return this.manager.oneClickCleanBundles();
    }
}
