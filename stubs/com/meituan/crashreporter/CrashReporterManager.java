// Stand-in for the crash reporter's upload manager: with no crash server, the crashes stay in CrashStatistics.journal.
package com.meituan.crashreporter;

import com.meituan.crashreporter.crash.CrashReportStrategy;

public class CrashReporterManager {
    static final CrashReporterManager INSTANCE = new CrashReporterManager();
    public volatile boolean reportRegularStarted;
    public volatile CrashReportStrategy reportStrategy;

    public static CrashReporterManager getInstance() {
        return INSTANCE;
    }

    public void reportCrashes() {
    }

    /** Keeps the system's exit records; no crash server. */
    public final java.util.List<Object> exitInfos = new java.util.concurrent.CopyOnWriteArrayList<>();

    public void reportExitInfo(android.app.ApplicationExitInfo info) {
        exitInfos.add(info);
    }

    public String getDfpid() {
        return "";
    }
}
