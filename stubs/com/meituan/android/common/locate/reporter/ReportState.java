// Stands in for the legacy locate SDK's report state (SDK class not in the first commit): 1 while the SDK may collect
// (its default), another value once the config turns collection off.
package com.meituan.android.common.locate.reporter;

import android.content.SharedPreferences;

public final class ReportState {
    private static final ReportState INSTANCE = new ReportState();
    public volatile int state;

    private ReportState() {
        SharedPreferences sp = ReporterPrefs.getPreferences();
        state = sp == null ? 1 : sp.getInt("report_state", 1);
    }

    public static ReportState getInstance() {
        return INSTANCE;
    }
}
