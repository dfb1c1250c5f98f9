// Stand-in for Mach's business load reports (maker's report server): outcomes are logged locally.
package com.sankuai.waimai.mach.manager_new.monitor;

import com.sankuai.waimai.mach.manager.monitor.MonitorManager;
import com.sankuai.waimai.mach.manager_new.common._MFuncLog;

public class _BusinessMonitorHelper {
    public static void reportLoadSuccess(MonitorManager monitor, String business, String scene, String bundleName, String version) {
        _MFuncLog.d("load success | " + business + " | " + scene + " | " + bundleName + " | " + version);
    }

    public static void reportLoadFailure(MonitorManager monitor, String business, String scene, String bundleName, int errorCode) {
        _MFuncLog.d("load failure | " + business + " | " + scene + " | " + bundleName + " | " + errorCode);
    }

    public static void reportLoadFailureDetail(MonitorManager monitor, String business, String scene, String machId, String bundleName,
                                               String version, long startTime, int sourceType, int errorCode) {
        _MFuncLog.d("load failure | " + business + " | " + scene + " | " + machId + " | " + bundleName + " | " + version
                + " | " + (System.currentTimeMillis() - startTime) + "ms | source " + sourceType + " | " + errorCode);
    }
}
