/*
 * Reports a page-view metric through the monitor service that `NVLinker` provides, and does
 * nothing when no service is available.
 */
package com.dianping.networklog.stats;

import androidx.annotation.VisibleForTesting;

import dianping.com.nvlinker.NVLinker;
import dianping.com.nvlinker.stub.IMonitorService;

@VisibleForTesting
public class MonitorReporter {
    @VisibleForTesting
    public static void reportPv(String type, int pageId, int logType) {
        IMonitorService monitorService = NVLinker.c();
        if (monitorService == null) {
            return;
        }
        monitorService.pv4(0, type, 0, 0, logType, pageId, 0, 0, "", "", 100);
    }
}
