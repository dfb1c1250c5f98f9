// Stand-in for Mach's disk manager interface: what MTMachDiskManager offers the SDK.
package com.sankuai.waimai.mach.disk_manager;

import android.app.Application;

public interface IMTMachDiskManager {
    int isLowFreqAndStorage();

    String autoCleanABTestKey();

    void flagTemplateLoaded(String namespace);

    boolean isTemplateLoaded(String namespace);

    void init(Application application);

    void oneClickClean();

    void triggerFileDownloadReport(String fileName, String fileVersion, long size);
}
