// Stand-in for the pay base's report parameters: the device flag sent with pay reports.
package com.meituan.android.paybase.utils;

public final class ReportParamsManager {
    /** Whether the device looks modified (rooted); null until read. */
    public static volatile Boolean deviceFlag;

    /** Extra report params registered under a report key. */
    public static final java.util.Map<String, java.util.Map<String, Object>> params =
            new java.util.concurrent.ConcurrentHashMap<>();

    private ReportParamsManager() {
    }

    public static void putParams(String reportKey, java.util.Map<String, Object> values) {
        if (reportKey != null && values != null) {
            params.put(reportKey, new java.util.HashMap<>(values));
        }
    }
}
