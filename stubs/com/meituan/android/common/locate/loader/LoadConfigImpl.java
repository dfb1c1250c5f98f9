// Stands in for the legacy locate SDK's loader settings: a key-value map of the strings a loader reads.
package com.meituan.android.common.locate.loader;

import com.meituan.android.common.locate.LoadConfig;

import java.util.concurrent.ConcurrentHashMap;

public class LoadConfigImpl implements LoadConfig {
    private final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();

    @Override
    public void set(String key, String config) {
        if (key == null) {
            return;
        }
        if (config == null) {
            values.remove(key);
        } else {
            values.put(key, config);
        }
    }

    @Override
    public String get(String key) {
        return key == null ? null : values.get(key);
    }
}
