// Stands in for the legacy locate SDK's report settings (SDK class not in the first commit): the fix sources that
// are kept out of the location cache, as ",from," entries read from the SDK's config preferences.
package com.meituan.android.common.locate.reporter;

import android.content.SharedPreferences;

public final class ReporterConfig {
    public static volatile ReporterConfig instance;

    public final String excludedFroms;

    public ReporterConfig() {
        SharedPreferences sp = ReporterPrefs.getPreferences();
        excludedFroms = sp == null ? "" : sp.getString("excluded_froms", "");
    }
}
