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
}
