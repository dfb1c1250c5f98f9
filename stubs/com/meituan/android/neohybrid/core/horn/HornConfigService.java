// Stands in for NeoHybrid's remote-config service: each registered config class is read from its
// Horn key (JSON, through Gson) when Horn delivers it; a class with no value yet gets its defaults.
package com.meituan.android.neohybrid.core.horn;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;

import java.util.HashMap;
import java.util.Map;

public class HornConfigService {
    private static final HornConfigService INSTANCE = new HornConfigService();

    private final Map<Class<?>, Object> configs = new HashMap<>();

    public static HornConfigService getInstance() {
        return INSTANCE;
    }

    /** Reads clazz from the key's cached value now, and again each time Horn delivers the key. */
    public void registerConfig(String key, final Class<?> clazz) {
        update(clazz, Horn.accessCache(key));
        Horn.register(key, new HornCallback() {
            @Override
            public void onChanged(boolean enable, String result) {
                if (enable) {
                    update(clazz, result);
                }
            }
        });
    }

    private synchronized void update(Class<?> clazz, String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            Object config = new Gson().fromJson(json, clazz);
            if (config != null) {
                configs.put(clazz, config);
            }
        } catch (JsonParseException ignored) {
            // a malformed value keeps the config held before
        }
    }

    /** The config last read for clazz, else a new instance with its defaults. */
    public synchronized <T> T getConfig(Class<T> clazz) {
        Object config = configs.get(clazz);
        if (config == null) {
            try {
                config = clazz.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("config class without a default constructor: " + clazz, e);
            }
            configs.put(clazz, config);
        }
        return clazz.cast(config);
    }

    public <T> T getHornConfig(Class<T> clazz) {
        return getConfig(clazz);
    }
}
