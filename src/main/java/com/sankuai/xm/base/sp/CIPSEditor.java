/*
 * Adapts the SharedPreferences.Editor interface onto a CIPStorageCenter so code written against
 * the platform editor can write into that storage. Each put, remove and clear call is forwarded to
 * the storage center as soon as it is made and returns this, so calls can be chained. As a result
 * commit and apply add no step of their own, and commit reports true in every case.
 */
package com.sankuai.xm.base.sp;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.cipstorage.CIPStorageCenter;

import java.util.Set;

public class CIPSEditor implements SharedPreferences.Editor {
    /**
     * Storage center that receives every write; it is set once by the constructor and shared with
     * whoever created it.
     */
    public CIPStorageCenter storage;

    public CIPSEditor(@NonNull CIPStorageCenter storageCenter) {
        storage = storageCenter;
    }

    @Override
    public final SharedPreferences.Editor putFloat(String key, float value) {
        storage.setFloat(key, value);
        return this;
    }

    @Override
    public final SharedPreferences.Editor putInt(String key, int value) {
        storage.setInteger(key, value);
        return this;
    }

    @Override
    public final SharedPreferences.Editor putLong(String key, long value) {
        storage.setLong(key, value);
        return this;
    }

    @Override
    public final SharedPreferences.Editor putString(String key, @Nullable String value) {
        storage.setString(key, value);
        return this;
    }

    @Override
    public final SharedPreferences.Editor putBoolean(String key, boolean value) {
        storage.setBoolean(key, value);
        return this;
    }

    @Override
    public final SharedPreferences.Editor putStringSet(String key, @Nullable Set<String> values) {
        storage.setStringSet(key, values);
        return this;
    }

    @Override
    public final SharedPreferences.Editor remove(String key) {
        storage.remove(key);
        return this;
    }

    @Override
    public final SharedPreferences.Editor clear() {
        storage.removeStorageObject();
        return this;
    }

    @Override
    public final boolean commit() {
        return true;
    }

    @Override
    public final void apply() {

    }
}
