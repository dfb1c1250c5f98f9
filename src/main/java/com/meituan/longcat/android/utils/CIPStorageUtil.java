/*
 * Wraps one CIPStorageCenter opened on the application context under the name "langcat_android".
 * Its typed getters and setters pass straight through to that store, and the single instance is
 * created lazily on the first getInstance call.
 */
package com.meituan.longcat.android.utils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.longcat.android.MainApplication;

public final class CIPStorageUtil {
    public static CIPStorageUtil instance;

    public final CIPStorageCenter storage;

    public CIPStorageUtil() {
        storage = CIPStorageCenter.instance(MainApplication.getAppContext(), "langcat_android");
    }

    /**
     * The first call opens the storage with MainApplication.getAppContext(), so it depends on that
     * context being available at that moment. The check is not synchronized.
     */
    public static CIPStorageUtil getInstance() {
        if (instance == null) {
            instance = new CIPStorageUtil();
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defVal) {
        return storage.getBoolean(key, defVal);
    }

    public int getInt(String key, int defult) {
        return storage.getInteger(key, defult);
    }

    public String getString(String key, String defult) {
        return storage.getString(key, defult);
    }

    /**
     * Setters return the boolean that the underlying store's write reports.
     */
    public boolean setBoolean(String key, boolean value) {
        return storage.setBoolean(key, value);
    }

    public boolean setInt(String key, int value) {
        return storage.setInteger(key, value);
    }

    public boolean setString(String key, String val) {
        return storage.setString(key, val);
    }

}
