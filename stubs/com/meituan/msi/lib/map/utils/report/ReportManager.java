// Stand-in for the MSI map library's report manager (reports to the maker's servers): keeps nothing, sends nothing.
package com.meituan.msi.lib.map.utils.report;

public class ReportManager {
    private static final ReportManager INSTANCE = new ReportManager();

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public void processReport(InfoReport infoReport) {
    }

    public void dispatchReport(InfoReport infoReport) {
    }
}
