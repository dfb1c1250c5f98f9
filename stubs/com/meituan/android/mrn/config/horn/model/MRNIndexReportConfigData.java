// Stand-in for MRN's index report Horn config model (read by Gson).
package com.meituan.android.mrn.config.horn.model;

public class MRNIndexReportConfigData {
    public static final MRNIndexReportConfigData DEFAULT = new MRNIndexReportConfigData();

    public boolean mrnLXReportEnable = true;
}
