/*
 * A plain snapshot of one bundle installation's timings, filled by
 * InstallationTrace.buildTimeInfo. Durations are millisecond differences of
 * System.currentTimeMillis values, and any step the trace never recorded stays 0.
 */
package com.sankuai.meituan.bundle.service.entity;

import androidx.annotation.Keep;

@Keep
public class InstallationTimeInfo {

    public String taskType;
    public String bundleName;
    public String bundleVersion;
    public String scene;
    public long downloadSize;
    public long totalInstallationTime;
    public long queueingTime;
    public long downloadTime;
    public long unzipL9Time;
    public long unzipL0Time;
    public long patchTime;
    public boolean isCached;
    public boolean isMerged;

    @Override
    public String toString() {
        // Fields print in a fixed order with taskType last; string fields are quoted, so a null
        // one prints as 'null'.
        return "InstallationTimeInfo{" +
                "bundleName='" + bundleName + '\'' +
                ", bundleVersion='" + bundleVersion + '\'' +
                ", scene='" + scene + '\'' +
                ", downloadSize=" + downloadSize +
                ", totalInstallationTime=" + totalInstallationTime +
                ", queueingTime=" + queueingTime +
                ", downloadTime=" + downloadTime +
                ", unzipL9Time=" + unzipL9Time +
                ", unzipL0Time=" + unzipL0Time +
                ", patchTime=" + patchTime +
                ", isCached=" + isCached +
                ", isMerged=" + isMerged +
                ", taskType='" + taskType + '\'' +
                '}';
    }
}
