// Stand-in for the EH component's local cache: a CIPStorage channel of its own ("ehc_data_cache").
package com.sankuai.eh.component.service.database;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.eh.component.service.EH;

/**
 * Opens the channel lazily once, by double-checked locking, with EH.context or else
 * ContextSingleton.context; the instance methods pass straight through to it.
 */
public final class DataCache {
    private static final DataCache INSTANCE = new DataCache();
    private static volatile CIPStorageCenter storage;

    private DataCache() {
    }

    public static DataCache getInstance() {
        return INSTANCE;
    }

    public static CIPStorageCenter getStorage() {
        if (storage == null) {
            synchronized (DataCache.class) {
                if (storage == null) {
                    Context context = EH.context != null ? EH.context : ContextSingleton.context;
                    storage = CIPStorageCenter.instance(context, "ehc_data_cache");
                }
            }
        }
        return storage;
    }

    public boolean setString(String key, String value) {
        return getStorage().setString(key, value);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getStorage().getBoolean(key, defaultValue);
    }

    public boolean setBoolean(String key, boolean value) {
        return getStorage().setBoolean(key, value);
    }
}
