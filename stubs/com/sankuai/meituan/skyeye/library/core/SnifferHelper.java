// Stand-in for the Skyeye sender to the maker's Sniffer report server: each report is kept in SkyeyeMonitorImpl.journal.
package com.sankuai.meituan.skyeye.library.core;

public class SnifferHelper {
    public static void reportNormal(ReportDataParse.ReportData d) {
        SkyeyeMonitorImpl.journal.add("normal " + d.business + " " + d.module + " " + d.type + " " + d.reportJson);
    }

    public static void reportError(ReportDataParse.ReportData d) {
        SkyeyeMonitorImpl.journal.add("error " + d.business + " " + d.module + " " + d.type + " " + d.describe + " " + d.reportJson);
    }
}
