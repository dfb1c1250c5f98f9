// Stands in for the legacy locate SDK's request preferences holder: the app's "locate_config" shared preferences.
package com.meituan.android.common.locate.reporter;

import android.content.SharedPreferences;

import com.meituan.android.common.locate.util.SharedPreferencesUtils;

public final class ConfigPreferences {
    private ConfigPreferences() {
    }

    public static SharedPreferences getPreferences() {
        return SharedPreferencesUtils.getPreferences("locate_config");
    }
}
