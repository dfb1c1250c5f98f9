// Stands in for the legacy locate SDK's report state (SDK class not in the first commit): 1 while the SDK may collect
// (its default), another value once the config turns collection off.
package com.meituan.android.common.locate.reporter;

import android.content.SharedPreferences;

public final class ReportState {
    private static final ReportState INSTANCE = new ReportState();
    public volatile int state;
    public volatile boolean useHandlerThread;

    private ReportState() {
        SharedPreferences sp = ReporterPrefs.getPreferences();
        state = sp == null ? 1 : sp.getInt("report_state", 1);
        useHandlerThread = sp != null && sp.getBoolean("use_handler_thread", false);
    }

    public static ReportState getInstance() {
        return INSTANCE;
    }
}
