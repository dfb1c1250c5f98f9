// Stands in for the CIPStorage SDK's registry of storage centers, one per channel.
package com.meituan.android.cipstorage;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class CIPStorageCenterManager {
    static final Map<String, CIPStorageCenter> centers = new HashMap<>();

    private CIPStorageCenterManager() {
    }

    static CIPStorageCenter getOrCreate(String channel, int mode) {
        synchronized (centers) {
            CIPStorageCenter center = centers.get(channel);
            if (center == null) {
                center = new CIPStorageCenter(channel, mode);
                centers.put(channel, center);
            }
            return center;
        }
    }

    static List<CIPStorageCenter> all() {
        synchronized (centers) {
            return new ArrayList<>(centers.values());
        }
    }

    static void removeAllUserData(Context context) {
        for (CIPStorageCenter center : all()) {
            center.removeUserData();
        }
    }

    static void removeAllNonUserData(Context context) {
        for (CIPStorageCenter center : all()) {
            center.removeNonUserObject();
        }
    }

    static void removeAllObject(Context context) {
        for (CIPStorageCenter center : all()) {
            center.removeChannelObject();
        }
    }

    static void removeAllStorageObject(Context context) {
        for (CIPStorageCenter center : all()) {
            center.removeStorageObject();
        }
    }

    static void removeAllCacheObject(Context context) {
        for (CIPStorageCenter center : all()) {
            center.removeCacheObject();
        }
    }
}
