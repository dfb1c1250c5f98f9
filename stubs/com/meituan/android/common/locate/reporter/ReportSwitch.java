// Stands in for the legacy locate SDK's fingerprint-report switch (SDK class not in the first commit), read from the
// SDK's config preferences; off unless set.
package com.meituan.android.common.locate.reporter;

import android.content.SharedPreferences;

public final class ReportSwitch {
    private static volatile ReportSwitch instance;
    public final boolean enabled;
    public final boolean updateEnabled;

    private ReportSwitch(SharedPreferences sp) {
        enabled = sp != null && sp.getBoolean("fingerprint_report_enabled", false);
        updateEnabled = sp != null && sp.getBoolean("fingerprint_update_enabled", false);
    }

    public static ReportSwitch getInstance() {
        if (instance == null) {
            synchronized (ReportSwitch.class) {
                if (instance == null) {
                    instance = new ReportSwitch(ReporterPrefs.getPreferences());
                }
            }
        }
        return instance;
    }
}
