// Stands in for the legacy locate SDK's metrics report: each report is written to the locate log, nothing is sent.
package com.meituan.android.common.locate.platform.logs;

import java.util.Map;

public final class LocateCatMonitorService {
    private static final LocateCatMonitorService INSTANCE = new LocateCatMonitorService();

    public static LocateCatMonitorService getInstance() {
        return INSTANCE;
    }

    public void report(Map<String, String> tags, Map<String, Float> values) {
        LocateLogger.log("LocateCatMonitorService " + tags + " " + values, 3);
    }
}
