// Stands in for the CIPStorage SDK's plain SharedPreferences fallback, used while CIPStorageContext.enabled is off.
package com.meituan.android.cipstorage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class SPStorage implements SharedPreferences.OnSharedPreferenceChangeListener {
    static final String SEPARATOR = "#";
    final String channel;
    final SharedPreferences sharedPreferences;
    /** Per config, the ICIPStorageChangeListeners of this channel. */
    final Map<CIPStorageConfig, List> listeners = new HashMap<>();

    SPStorage(String channel) {
        this.channel = channel;
        Context context = CIPStorageContext.appContext;
        sharedPreferences = context == null ? null : context.getSharedPreferences("cips_sp_" + channel, Context.MODE_PRIVATE);
    }

    /** The stored key: the config's tag, then key; doubles get their own key space. */
    String buildKey(String key, CIPStorageConfig config, boolean doubleApi) {
        return config.tag() + (doubleApi ? SEPARATOR + "d" : "") + SEPARATOR + key;
    }

    String getString(String key, String defaultValue, CIPStorageConfig config) {
        return sharedPreferences == null ? defaultValue : sharedPreferences.getString(buildKey(key, config, false), defaultValue);
    }

    void putString(String key, String value, CIPStorageConfig config) {
        if (sharedPreferences != null) {
            sharedPreferences.edit().putString(buildKey(key, config, false), value).apply();
        }
    }

    void removeConfigs(List<CIPStorageConfig> configs) {
        if (sharedPreferences == null) {
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (String key : sharedPreferences.getAll().keySet()) {
            for (CIPStorageConfig config : configs) {
                if (key.startsWith(config.tag() + SEPARATOR)) {
                    editor.remove(key);
                }
            }
        }
        editor.apply();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String storedKey) {
        if (storedKey == null) {
            return;
        }
        synchronized (listeners) {
            for (Map.Entry<CIPStorageConfig, List> entry : listeners.entrySet()) {
                String prefix = entry.getKey().tag() + SEPARATOR;
                if (storedKey.startsWith(prefix)) {
                    String key = storedKey.substring(storedKey.lastIndexOf(SEPARATOR) + 1);
                    for (Object listener : entry.getValue()) {
                        ((ICIPStorageChangeListener) listener).onStorageChanged(channel, entry.getKey(), key);
                    }
                }
            }
        }
    }
}
