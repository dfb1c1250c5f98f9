/*
 * Holds one shared report service; the holder class creates the manager on the first getInstance()
 * call, and reportService, being public and non-final, can be replaced.
 */
package com.meituan.android.loader.impl.report;

import com.meituan.android.loader.IDynReportService;

public class DynReportServiceMgr {
    public IDynReportService reportService = new DynReportServiceImpl();

    public static class DynReportServiceHolder {
        public static final DynReportServiceMgr instance = new DynReportServiceMgr();
    }

    public static DynReportServiceMgr getInstance() {
        return DynReportServiceHolder.instance;
    }
}
