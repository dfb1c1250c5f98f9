// Stands in for the legacy locate SDK's report switch, read from the SDK's config preferences.
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;

public final class ReportSwitchConfig {
    private static volatile ReportSwitchConfig instance;

    public final boolean enabled;

    private ReportSwitchConfig(SharedPreferences sp) {
        enabled = sp != null && sp.getBoolean("report_switch_enabled", false);
    }

    public static ReportSwitchConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (ReportSwitchConfig.class) {
                if (instance == null) {
                    instance = new ReportSwitchConfig(ReporterPrefs.getSharedPreferences(context));
                }
            }
        }
        return instance;
    }
}
