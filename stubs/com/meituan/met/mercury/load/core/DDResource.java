// Stand-in for the dynamic delivery SDK's resource record (a delivered file: business, name, version, md5, local path, state).
package com.meituan.met.mercury.load.core;

import com.meituan.met.mercury.load.bean.DDDMonitorData;
import com.meituan.met.mercury.load.bean.DDLoadPhaseData;

import java.io.File;

public class DDResource implements Cloneable {
    public String business;
    public String name;
    public String version;
    public String md5;
    public String localPath;
    public int mode;
    public int isNewest;
    public int noVersion;
    public int deleteState;
    public int preload;
    public boolean defaultPreset;
    public long fileSize;
    public long lastUseMillis;
    public transient DDDMonitorData monitorData;
    public transient DDLoadPhaseData loadPhaseData;

    public DDResource() {
    }

    public DDResource(Builder b) {
        business = b.business;
        name = b.name;
        version = b.version;
        md5 = b.md5;
        localPath = b.localPath;
        mode = b.mode;
        isNewest = b.isNewest;
        defaultPreset = b.defaultPreset;
        lastUseMillis = System.currentTimeMillis();
    }

    public String getBusiness() { return business; }
    public String getName() { return name; }
    public String getVersion() { return version; }
    public String getMd5() { return md5; }
    public String getLocalPath() { return localPath; }
    public int getMode() { return mode; }
    public int getIsNewest() { return isNewest; }
    public void setIsNewest(int isNewest) { this.isNewest = isNewest; }
    public int getNoVersion() { return noVersion; }
    public int getDeleteState() { return deleteState; }
    public void setDeleteState(int deleteState) { this.deleteState = deleteState; }
    public int getPreload() { return preload; }
    public long getFileSize() { return fileSize; }
    public void setFileSize(long fileSize) { this.fileSize = fileSize; }
    public long getLastUseMillis() { return lastUseMillis; }
    public DDDMonitorData getMonitorData() { return monitorData; }
    public void setMonitorData(DDDMonitorData monitorData) { this.monitorData = monitorData; }
    public void setLoadPhaseData(DDLoadPhaseData loadPhaseData) { this.loadPhaseData = loadPhaseData; }

    /** Modes 10 and 11 are resources read from the app's preset assets. */
    public boolean isPreset() { return mode == 10 || mode == 11; }
    public boolean isDefaultPreset() { return defaultPreset; }
    public boolean isFromNet() { return !isPreset(); }

    public void refreshLastUseMillis() {
        lastUseMillis = System.currentTimeMillis();
    }

    public boolean localFileExists() {
        return localPath != null && new File(localPath).exists();
    }

    /** A resource marked for deletion stays while it is in use (its file is still there). */
    public boolean processProctect() {
        return localFileExists();
    }

    /** Its file is gone, so the cache entry no longer holds. */
    public boolean cacheIsInvalid() {
        return !isLocalCacheValid();
    }

    @Override
    public DDResource clone() {
        try {
            return (DDResource) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public boolean isLocalCacheValid() {
        return localPath != null && (mode == 10 || new File(localPath).exists());
    }

    public boolean isLocalCacheValidAndMonitor() {
        return isLocalCacheValid();
    }

    @Override
    public String toString() {
        return "DDResource{business=" + business + ", name=" + name + ", version=" + version + ", localPath=" + localPath + '}';
    }

    public static class Builder {
        public String business;
        public String name;
        public String version;
        public String md5;
        public String localPath;
        public int mode;
        public int isNewest;
        public boolean defaultPreset;

        public DDResource build() {
            return new DDResource(this);
        }
    }
}
