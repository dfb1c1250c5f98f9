// Stands in for the IM SDK's local key-value config: kept in the app's shared preferences "xm_local_config".
package com.sankuai.xm.base.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.sankuai.xm.base.EnvContext;

public class ILocalConfig {
    private final java.util.HashMap<String, String> memory = new java.util.HashMap<>();

    private SharedPreferences preferences() {
        Context context = EnvContext.INSTANCE.getContext();
        return context == null ? null : context.getSharedPreferences("xm_local_config", Context.MODE_PRIVATE);
    }

    public synchronized String getString(String key, String defaultValue) {
        SharedPreferences preferences = preferences();
        if (preferences != null) {
            return preferences.getString(key, defaultValue);
        }
        return memory.containsKey(key) ? memory.get(key) : defaultValue;
    }

    public synchronized void put(String key, Object value) {
        SharedPreferences preferences = preferences();
        if (preferences != null) {
            preferences.edit().putString(key, String.valueOf(value)).apply();
        } else {
            memory.put(key, String.valueOf(value));
        }
    }

    public synchronized void remove(String key) {
        SharedPreferences preferences = preferences();
        if (preferences != null) {
            preferences.edit().remove(key).apply();
        }
        memory.remove(key);
    }
}
