// Stands in for the IM SDK's account-independent preferences: the local config store it extends.
package com.sankuai.xm.base;

public class ElephantSharedPreference extends com.sankuai.xm.base.service.ILocalConfig {
    private static final ElephantSharedPreference INSTANCE = new ElephantSharedPreference();

    public static ElephantSharedPreference getInstance() {
        return INSTANCE;
    }

    public long getLong(String key, long defaultValue) {
        try {
            return Long.parseLong(getString(key, String.valueOf(defaultValue)));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
