// Stand-in for the Metrics SDK's system statistics manager: counts created activities locally; nothing is sent.
package com.meituan.metrics.sys;

public class SysStatisticsManager {
    public static volatile SysStatisticsManager instance;
    public int activityCreatedCount;

    public void onActivityCreated() {
        activityCreatedCount++;
    }
}
