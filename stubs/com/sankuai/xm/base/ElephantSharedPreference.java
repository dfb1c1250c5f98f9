// Stands in for the IM SDK's account-independent preferences: the app's shared preferences "xm_elephant".
package com.sankuai.xm.base;

import android.content.Context;
import android.content.SharedPreferences;

public class ElephantSharedPreference extends com.sankuai.xm.base.service.ILocalConfig {
    private static final ElephantSharedPreference INSTANCE = new ElephantSharedPreference();

    public static ElephantSharedPreference getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return EnvContext.INSTANCE.getContext().getSharedPreferences("xm_elephant", Context.MODE_PRIVATE);
    }

    public long getLong(String key, long defaultValue) {
        return preferences().getLong(key, defaultValue);
    }

    public void put(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }
}
