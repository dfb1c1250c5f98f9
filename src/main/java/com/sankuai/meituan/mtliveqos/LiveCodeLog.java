/*
 * Registers a switch callback with the report returned by LiveMetricMonitor.getLiveReport and
 * caches that report in LiveMetricMonitor.liveReport. When there is no report, nothing is
 * registered.
 */
package com.sankuai.meituan.mtliveqos;

import com.sankuai.meituan.mtliveqos.common.ILiveReport;
import com.sankuai.meituan.mtliveqos.common.LiveHornCallback;
import com.sankuai.meituan.mtliveqos.common.LiveMetricMonitor;

public class LiveCodeLog {

    public static void register(String switchKey, LiveHornCallback liveHornCallback) {
        ILiveReport iLiveReport = LiveMetricMonitor.getLiveReport();
        LiveMetricMonitor.liveReport = iLiveReport;
        if (iLiveReport != null) {
            iLiveReport.register(switchKey, liveHornCallback);
        }
    }
}
