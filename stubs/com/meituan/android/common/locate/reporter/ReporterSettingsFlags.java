// Stands in for the legacy locate SDK's report settings flags, read from the SDK's config preferences.
package com.meituan.android.common.locate.reporter;

import android.content.SharedPreferences;

public final class ReporterSettingsFlags {
    public static final class Holder {
        public static final ReporterSettingsFlags INSTANCE = new ReporterSettingsFlags(ReporterPrefs.getPreferences());
    }

    public final boolean heightEnabled;
    public final boolean altitudeEnabled;

    private ReporterSettingsFlags(SharedPreferences sp) {
        heightEnabled = sp != null && sp.getBoolean("report_height", false);
        altitudeEnabled = sp != null && sp.getBoolean("report_altitude", false);
    }
}
