package com.sankuai.waimai.mach.disk_manager;

import java.util.Comparator;

class MTMachDiskManager$4 implements Comparator {
    public MTMachDiskManager$4() {
        super();
    }

    @Override
    public final int compare(Object first, Object second) {
        MTMachDiskManager.BundleDiskStatus status = (MTMachDiskManager.BundleDiskStatus) first;
        MTMachDiskManager.BundleDiskStatus other = (MTMachDiskManager.BundleDiskStatus) second;
        // Sorts by size in descending order. Equal sizes compare as 0, so the sort leaves their
        // order unchanged.
        int result = status.size > other.size ? -1 : status.size == other.size ? 0 : 1;
        return result;
    }
}
