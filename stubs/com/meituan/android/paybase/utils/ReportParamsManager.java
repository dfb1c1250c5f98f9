// Stand-in for the pay base's report parameters: the device flag sent with pay reports.
package com.meituan.android.paybase.utils;

public final class ReportParamsManager {
    /** Whether the device looks modified (rooted); null until read. */
    public static volatile Boolean deviceFlag;

    private static final java.util.Map<String, java.util.Map<String, Object>> PARAMS = new java.util.concurrent.ConcurrentHashMap<>();

    private ReportParamsManager() {
    }

    /** Keeps the report parameters a module sends with its reports, under the module's key. */
    public static void putParams(String key, java.util.Map<String, Object> params) {
        if (key != null && params != null) {
            PARAMS.put(key, new java.util.HashMap<>(params));
        }
    }
}
