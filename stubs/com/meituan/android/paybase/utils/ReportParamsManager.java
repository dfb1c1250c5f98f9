// Stand-in for the pay base's report parameters: the device flag sent with pay reports.
package com.meituan.android.paybase.utils;

public final class ReportParamsManager {
    /** Whether the device looks modified (rooted); null until read. */
    public static volatile Boolean deviceFlag;

    private ReportParamsManager() {
    }
}
