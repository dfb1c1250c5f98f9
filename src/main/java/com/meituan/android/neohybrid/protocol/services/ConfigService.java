/*
 * Declares config access keyed by Class: register binds a string key to a config class, getConfig
 * returns an instance of that class, and OnChangeListeners are added or removed per class.
 */
package com.meituan.android.neohybrid.protocol.services;

import androidx.annotation.NonNull;

public interface ConfigService {
    void addOnChangeListener(Class<?> configClass, OnChangeListener listener);

    void removeOnChangeListener(Class<?> configClass, OnChangeListener listener);

    <T> T getConfig(@NonNull Class<T> configClass);

    void register(String hornKey, Class<?> configClass);

    interface OnChangeListener<T> {
        void onChanged(Class<?> configClass, T config);
    }
}
