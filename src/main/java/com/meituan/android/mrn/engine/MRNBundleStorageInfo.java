/*
 * Serializable record of a bundle's identity, last activity time, download time and sizes. The
 * factory copies name, biz and version from a bundle and stamps lastActiveTime, leaving the other
 * numbers at 0 for later code to fill.
 */
package com.meituan.android.mrn.engine;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class MRNBundleStorageInfo implements Serializable {
    public String name;
    public String biz;
    public String version;

    public long lastActiveTime;
    public long downloadTime;
    public long size;
    public long attachmentSize;
    public long codeCacheSize;

    /**
     * bundle must be non-null; lastActiveTime is set to the current wall-clock time in
     * milliseconds since the epoch.
     */
    public static MRNBundleStorageInfo getBundleStorageInfo(MRNBundle bundle) {
        MRNBundleStorageInfo storageInfo = new MRNBundleStorageInfo();
        storageInfo.name = bundle.name;
        storageInfo.biz = bundle.biz;
        storageInfo.version = bundle.version;
        storageInfo.lastActiveTime = System.currentTimeMillis();
        return storageInfo;
    }

    @Override
    public String toString() {
        return "MRNBundleStorageInfo{" +
                "name='" + name + '\'' +
                ", biz='" + biz + '\'' +
                ", version='" + version + '\'' +
                ", lastActiveTime=" + lastActiveTime +
                ", downloadTime=" + downloadTime +
                ", size=" + size +
                ", attachmentSize=" + attachmentSize +
                ", codeCacheSize=" + codeCacheSize +
                '}';
    }
}
