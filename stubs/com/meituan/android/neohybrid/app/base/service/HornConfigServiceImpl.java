// Stands in for NeoHybrid's config service: registers each config class under its Horn key, parses the delivered JSON and tells listeners.
package com.meituan.android.neohybrid.app.base.service;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.neohybrid.protocol.services.ConfigService;
import com.meituan.android.neohybrid.protocol.utils.GsonProvider;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class HornConfigServiceImpl implements ConfigService {
    private final Map<Class<?>, Object> configs = new ConcurrentHashMap<>();
    private final Map<Class<?>, List<OnChangeListener>> listeners = new ConcurrentHashMap<>();

    @Override
    public void addOnChangeListener(Class<?> configClass, OnChangeListener listener) {
        if (configClass == null || listener == null) {
            return;
        }
        List<OnChangeListener> list = listeners.get(configClass);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(configClass, list);
        }
        list.add(listener);
    }

    @Override
    public void removeOnChangeListener(Class<?> configClass, OnChangeListener listener) {
        List<OnChangeListener> list = configClass == null ? null : listeners.get(configClass);
        if (list != null) {
            list.remove(listener);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getConfig(@NonNull Class<T> configClass) {
        return (T) configs.get(configClass);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void register(String hornKey, final Class<?> configClass) {
        if (TextUtils.isEmpty(hornKey) || configClass == null) {
            return;
        }
        Horn.register(hornKey, (enable, result) -> {
            if (!enable || TextUtils.isEmpty(result)) {
                return;
            }
            Object config;
            try {
                config = GsonProvider.getGson().fromJson(result, configClass);
            } catch (RuntimeException e) {
                return;
            }
            if (config == null) {
                return;
            }
            configs.put(configClass, config);
            List<OnChangeListener> list = listeners.get(configClass);
            if (list != null) {
                for (OnChangeListener listener : list) {
                    listener.onChanged(configClass, config);
                }
            }
        });
    }
}
