// Stands in for the privacy SDK's local store of its remote config: no config server is served,
// so loadConfig reads back what the "privacy_config" channel holds.
package com.meituan.android.privacy.impl.config;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ConfigStorage {
    private static volatile ConfigStorage instance;
    public final CIPStorageCenter storage;
    public volatile Map<String, ?> config = Collections.emptyMap();

    private ConfigStorage(Context context) {
        storage = CIPStorageCenter.instance(context, "privacy_config");
    }

    public static ConfigStorage getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigStorage.class) {
                if (instance == null) {
                    instance = new ConfigStorage(context);
                }
            }
        }
        return instance;
    }

    public void loadConfig() {
        Map<String, ?> all = storage.getAll();
        config = all == null ? Collections.<String, Object>emptyMap() : new HashMap<>(all);
    }

    /** Hints shown with a permission request; none are configured. */
    public static class PermissionHints {
    }
}
