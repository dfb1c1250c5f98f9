/*
 * Keeps key-value data in two tiers: an in-memory map and a persistent string store named "neo".
 * put chooses the tier by storage type. get checks memory before falling back to the persistent
 * store, and remove clears a key from both.
 */
package com.meituan.android.neohybrid.app.base.service;

import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.neohybrid.framework.Neo;
import com.meituan.android.neohybrid.protocol.services.StorageService;

import java.util.HashMap;

public class StorageServiceImpl implements StorageService {

    /**
     * Holds type 0 entries as their original objects, while the persistent tier stores only their
     * toString() text.
     */
    public final HashMap memoryStorage;

    public StorageServiceImpl() {
        memoryStorage = new HashMap();
    }

    @SuppressWarnings("UNCHECKED")
    @Override
    public final <T> T get(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        // Memory wins over the persistent tier, so a key put with type 0 hides a persisted value
        // under the same key; persisted values come back as String, so T must be String on that
        // path.
        if (memoryStorage.containsKey(str)) {
            return (T) memoryStorage.get(str);
        }
        return (T) CIPUtils.getStorage().getString(str, null);
    }

    @Override
    public final void put(String str, Object obj, int storageType) {
        // An empty key or a null value throws in debug builds and is silently ignored otherwise.
        if (TextUtils.isEmpty(str) || obj == null) {
            if (Neo.appContext.appEnvProvider.isDebugMode()) {
                throw new RuntimeException("StorageServiceImpl#putGlobalStorage params error");
            }
            return;
        }
        // Any storageType other than 0 or 1 stores nothing.
        switch (storageType) {
            // 仅存内存
            case 0:
                memoryStorage.put(str, obj);
                return;
            // 持久化到 CIPStorage
            case 1:
                CIPUtils.getStorage().setString(str, obj.toString());
                return;
            default:
        }
    }

    @Override
    public final void remove(String str) {
        if (memoryStorage.size() > 0) {
            memoryStorage.remove(str);
        }
        CIPUtils.getStorage().remove(str);
    }

    public static class CIPUtils {
        /**
         * Each call looks the "neo" store up again through the application context.
         */
        public static CIPStorageCenter getStorage() {
            return CIPStorageCenter.instance(Neo.appContext.applicationContext, "neo");
        }
    }
}
