package com.sankuai.waimai.mach.disk_manager;

import java.util.Comparator;

class MTMachDiskManager$5 implements Comparator {
    public MTMachDiskManager$5() {
        super();
    }

    @Override
    public final int compare(Object first, Object second) {
        MTMachDiskManager.BundleDiskStatus status = (MTMachDiskManager.BundleDiskStatus) first;
        MTMachDiskManager.BundleDiskStatus other = (MTMachDiskManager.BundleDiskStatus) second;
        // Sorts by last access in ascending order, so the earliest timestamp comes first. Equal
        // times compare as 0.
        int result = status.lastAccessTime > other.lastAccessTime ? 1 : status.lastAccessTime < other.lastAccessTime ? -1 : 0;
        return result;
    }
}
