// Stands in for the legacy locate SDK's config preferences holder: the app's "locate_config" shared preferences.
package com.meituan.android.common.locate.reporter;

import android.content.SharedPreferences;

import com.meituan.android.common.locate.util.SharedPreferencesUtils;

public final class LocateConfigPreferences {
    private LocateConfigPreferences() {
    }

    /** Null until the locate SDK knows the app's context. */
    public static SharedPreferences getPreferences() {
        return SharedPreferencesUtils.getPreferences("locate_config");
    }
}
