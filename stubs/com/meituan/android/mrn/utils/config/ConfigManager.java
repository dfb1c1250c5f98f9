// Stand-in for MRN's typed config registry: each key's ValueStorage answers its value.
package com.meituan.android.mrn.utils.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigManager {
    public final Map<String, ValueStorage> valueStorages = new ConcurrentHashMap<>();

    public static ConfigOptions createOptions() {
        return new ConfigOptions();
    }

    public Object getValue(String key) {
        ValueStorage storage = this.valueStorages.get(key);
        return storage == null ? null : storage.getValue();
    }
}
