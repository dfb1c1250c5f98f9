/*
 * Deprecated adapter that exposes CIPStorageCenter through the Editor interface. Each call
 * forwards straight to the wrapped storage center and returns this same editor, so calls can be
 * chained. Nothing is buffered: every write or removal reaches the storage center at the moment it
 * is called, in the order the calls are made, and this class has no commit or apply step of its
 * own. Overloads that take a CIPStorageConfig pass it through unchanged.
 */
package com.meituan.android.cipstorage;

import java.util.Set;

@Deprecated
class CIPStorageCenterEditor implements CIPStorageCenter.Editor {

    /**
     * Target of every forwarded call, fixed at construction.
     */
    public final CIPStorageCenter storageCenter;

    /**
     * A null storageCenter is accepted here and fails with NullPointerException only when a method
     * is first called.
     */
    public CIPStorageCenterEditor(CIPStorageCenter storageCenter) {
        this.storageCenter = storageCenter;
    }

    /**
     * Returning this lets a chain such as remove then setString run both steps against the same
     * storage center.
     */
    @Override
    public final CIPStorageCenter.Editor remove(String key) {
        storageCenter.remove(key);
        return this;
    }

    @Override
    public final CIPStorageCenter.Editor setBoolean(String key, boolean value) {
        storageCenter.setBoolean(key, value);
        return this;
    }

    @Override
    public final CIPStorageCenter.Editor setDouble(String key, double value) {
        storageCenter.setDouble(key, value);
        return this;
    }

    @Override
    public final CIPStorageCenter.Editor setFloat(String key, float value) {
        storageCenter.setFloat(key, value);
        return this;
    }

    @Override
    public final CIPStorageCenter.Editor setInteger(String key, int value) {
        storageCenter.setInteger(key, value);
        return this;
    }

    @Override
    public final CIPStorageCenter.Editor setLong(String key, long value) {
        storageCenter.setLong(key, value);
        return this;
    }

    @Override
    public final CIPStorageCenter.Editor setString(String key, String value) {
        storageCenter.setString(key, value);
        return this;
    }

    @Override
    public final CIPStorageCenter.Editor setStringSet(String key, Set<String> value) {
        storageCenter.setStringSet(key, value);
        return this;
    }

    /**
     * These config-taking overloads mirror the ones above and hand the config to the storage
     * center as given.
     */
    @Override
    public final CIPStorageCenter.Editor remove(String key, CIPStorageConfig config) {
        storageCenter.remove(key, config);
        return this;
    }

    @Override
    public final CIPStorageCenter.Editor setBoolean(String key, boolean value, CIPStorageConfig config) {
        storageCenter.setBoolean(key, value, config);
        return this;
    }

    @Override
    public final CIPStorageCenter.Editor setDouble(String key, double value, CIPStorageConfig config) {
        storageCenter.setDouble(key, value, config);
        return this;
    }

    @Override
    public final CIPStorageCenter.Editor setFloat(String key, float value, CIPStorageConfig config) {
        storageCenter.setFloat(key, value, config);
        return this;
    }

    @Override
    public final CIPStorageCenter.Editor setInteger(String key, int value, CIPStorageConfig config) {
        storageCenter.setInteger(key, value, config);
        return this;
    }

    @Override
    public final CIPStorageCenter.Editor setLong(String key, long value, CIPStorageConfig config) {
        storageCenter.setLong(key, value, config);
        return this;
    }

    @Override
    public final CIPStorageCenter.Editor setString(String key, String value, CIPStorageConfig config) {
        storageCenter.setString(key, value, config);
        return this;
    }

    @Override
    public final CIPStorageCenter.Editor setStringSet(String key, Set<String> value, CIPStorageConfig config) {
        storageCenter.setStringSet(key, value, config);
        return this;
    }

    /**
     * The bulk removals from here on also act at once, so in a chain they affect only values
     * already written by earlier calls.
     */
    @Override
    public final CIPStorageCenter.Editor clearByConfig(CIPStorageConfig config) {
        storageCenter.clearByConfig(config);
        return this;
    }

    @Override
    public final CIPStorageCenter.Editor removeUserData() {
        storageCenter.removeUserData();
        return this;
    }

    @Override
    public final CIPStorageCenter.Editor removeCacheObject() {
        storageCenter.removeCacheObject();
        return this;
    }

    @Override
    public final CIPStorageCenter.Editor removeStorageObject() {
        storageCenter.removeStorageObject();
        return this;
    }

    @Override
    public final CIPStorageCenter.Editor removeNonUserObject() {
        storageCenter.removeNonUserObject();
        return this;
    }

    @Override
    public final CIPStorageCenter.Editor clearByDefaultConfig() {
        storageCenter.clearByDefaultConfig();
        return this;
    }

    @Override
    public final CIPStorageCenter.Editor removeChannelObject() {
        storageCenter.removeChannelObject();
        return this;
    }
}
