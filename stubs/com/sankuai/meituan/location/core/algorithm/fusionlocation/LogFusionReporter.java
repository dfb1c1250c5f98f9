// Stand-in for the location SDK's fusion log upload (reports to the maker): written to the local log only.
package com.sankuai.meituan.location.core.algorithm.fusionlocation;

import com.sankuai.meituan.location.core.logs.LocateLog;

public class LogFusionReporter {
    private static final LogFusionReporter INSTANCE = new LogFusionReporter();

    public static LogFusionReporter getInstance() {
        return INSTANCE;
    }

    public void report(String content) {
        LocateLog.d("fusion report: " + content);
    }
}
