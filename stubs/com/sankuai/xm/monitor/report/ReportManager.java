// Stands in for the IM SDK's report uploader (to the maker's server): nothing is queued, so nothing is sent.
package com.sankuai.xm.monitor.report;

public class ReportManager {
    private static final ReportManager INSTANCE = new ReportManager();

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public void reportNow() {
    }
}
