// Stands in for the IM SDK's monitoring helper: the user id goes into the monitoring environment.
package com.sankuai.xm.monitor;

public class MonitorUtils {
    public static void setUid(long uid) {
        ElephantMonitorService.getInstance().envInfo.uid = uid;
    }
}
