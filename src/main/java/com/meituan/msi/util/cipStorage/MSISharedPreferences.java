/*
 * Adapts a CIPStorageCenter channel to Android's SharedPreferences API, acting as both the
 * preferences object and its editor. Reads, and every put, remove and clear, go straight to the
 * storage center at call time, so apply and commit have no pending edits to write. Change
 * listeners are wrapped in CIP storage listeners and tracked in listenerMap, so the same wrapper
 * can be found again on unregister.
 */
package com.meituan.msi.util.cipStorage;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.android.cipstorage.ICIPStorageChangeListener;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class MSISharedPreferences implements SharedPreferences, SharedPreferences.Editor {
    /**
     * Maps each registered OnSharedPreferenceChangeListener to its CIP wrapper; unregister needs
     * that exact wrapper object to pass to the center.
     */
    public final ConcurrentHashMap listenerMap = new ConcurrentHashMap();
    public final CIPStorageCenter storageCenter;

    /**
     * Empty because each put has already written to the storage center.
     */
    @Override
    public final void apply() {
    }

    @Override
    public final boolean commit() {
        // Reports success unconditionally, since there are no batched edits to write.
        return true;
    }

    public MSISharedPreferences(Context context, String name) {
        // Opens the named channel; every accessor below shares this one center.
        this.storageCenter = CIPStorageCenter.instance(context, name, 2);
    }

    @Override
    public final Map<String, ?> getAll() {
        return this.storageCenter.getAll();
    }

    @Nullable
    @Override
    public final String getString(String key, @Nullable String defValue) {
        return this.storageCenter.getString(key, defValue);
    }

    @Nullable
    @Override
    public final Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
        return this.storageCenter.getStringSet(key, defValues);
    }

    @Override
    public final int getInt(String key, int defValue) {
        return this.storageCenter.getInteger(key, defValue);
    }

    @Override
    public final long getLong(String key, long defValue) {
        return this.storageCenter.getLong(key, defValue);
    }

    @Override
    public final float getFloat(String key, float defValue) {
        return this.storageCenter.getFloat(key, defValue);
    }

    @Override
    public final boolean getBoolean(String key, boolean defValue) {
        return this.storageCenter.getBoolean(key, defValue);
    }

    @Override
    public final boolean contains(String key) {
        // Answers from the center's isExist check rather than by reading a value.
        return this.storageCenter.isExist(key);
    }

    @Override
    public final Editor edit() {
        // Returns this same object, so each editor call writes through at once instead of being
        // batched until commit.
        return this;
    }

    @Override
    public final void registerOnSharedPreferenceChangeListener(final OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        // The wrapper forwards only per-key changes, passing this object and the changed key. Its
        // onAllRemoved forwards nothing, so an all-removed event reaches no listener.
        ICIPStorageChangeListener storageListener = new ICIPStorageChangeListener() {
            @Override
            public final void onAllRemoved(String channel, CIPStorageConfig config) {
            }

            @Override
            public final void onStorageChanged(String channel, CIPStorageConfig config, String key) {
                onSharedPreferenceChangeListener.onSharedPreferenceChanged(MSISharedPreferences.this, key);
            }
        };
        // Registering the same listener twice keeps the first wrapper, so only one wrapper is
        // ever registered with the center for each listener.
        if (this.listenerMap.putIfAbsent(onSharedPreferenceChangeListener, storageListener) == null) {
            this.storageCenter.registerCIPStorageChangeListener(storageListener);
        }
    }

    @Override
    public final void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        // Removing the mapping first means a second unregister finds null and does nothing; a
        // listener that was never registered is ignored the same way.
        ICIPStorageChangeListener storageListener = (ICIPStorageChangeListener) this.listenerMap.remove(onSharedPreferenceChangeListener);
        if (storageListener != null) {
            this.storageCenter.unregisterCIPStorageChangeListener(storageListener);
        }
    }

    @Override
    public final Editor putString(String key, @Nullable String value) {
        this.storageCenter.setString(key, value);
        return this;
    }

    @Override
    public final Editor putStringSet(String key, @Nullable Set<String> values) {
        this.storageCenter.setStringSet(key, values);
        return this;
    }

    @Override
    public final Editor putInt(String key, int value) {
        this.storageCenter.setInteger(key, value);
        return this;
    }

    @Override
    public final Editor putLong(String key, long value) {
        this.storageCenter.setLong(key, value);
        return this;
    }

    @Override
    public final Editor putFloat(String key, float value) {
        this.storageCenter.setFloat(key, value);
        return this;
    }

    @Override
    public final Editor putBoolean(String key, boolean value) {
        this.storageCenter.setBoolean(key, value);
        return this;
    }

    @Override
    public final Editor remove(String key) {
        this.storageCenter.remove(key);
        return this;
    }

    @Override
    public final Editor clear() {
        // Clears the channel through five separate remove calls on the center. This method
        // notifies no registered listener itself.
        this.storageCenter.removeStorageObject();
        this.storageCenter.removeCacheObject();
        this.storageCenter.removeUserData();
        this.storageCenter.removeNonUserObject();
        this.storageCenter.removeChannelObject();
        return this;
    }
}
