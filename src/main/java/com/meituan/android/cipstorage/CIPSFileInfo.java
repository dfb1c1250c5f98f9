/*
 * Records a file's size and its access, modify and create times, and gives the later of access and
 * modify time as the last-use time that the cleaners sort and age files by.
 */
package com.meituan.android.cipstorage;

final class CIPSFileInfo {
    public long size;
    public long accessTime;
    public long modifyTime;
    public long createTime;

    public CIPSFileInfo(long size, long accessTime, long modifyTime, long createTime) {
        this.size = size;
        this.accessTime = accessTime;
        this.modifyTime = modifyTime;
        this.createTime = createTime;
    }

    @Override
    public final String toString() {
        return "size:" +
                size +
                " at:" +
                accessTime +
                " mt:" +
                modifyTime +
                " ct:" +
                createTime;
    }

    public final boolean isAccessedAfterModify() {
        return accessTime > modifyTime;
    }

    /**
     * On a tie, modifyTime is returned, and createTime is never used; for example, at 200 and mt
     * 150 give 200.
     */
    public final long latestTime() {
        return isAccessedAfterModify() ? accessTime : modifyTime;
    }
}
