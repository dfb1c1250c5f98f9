// Stand-in for the Metrics SDK's ANR service-level report (maker's report server): counts reports locally; nothing is sent.
package com.meituan.metrics.laggy.anr;

public class AnrSLA {
    private static final AnrSLA INSTANCE = new AnrSLA();
    public int reportCount;

    public static AnrSLA getInstance() {
        return INSTANCE;
    }

    public synchronized void report() {
        reportCount++;
    }
}
