/*
 * Keeps string key-value pairs per storage name in two layers: a static in-memory map and a CIP
 * storage channel. Reads check memory first and fall back to the channel, writes pick the layers
 * by mode, and removal clears both. An empty name and "jsbridge_storage" resolve to the same
 * default map and channel.
 */
package com.meituan.msi.util.cipStorage;

import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.msi.ApiPortalGlobalEnv;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SharedStorageUtil {
    /**
     * DEFAULT_MAP serves the default name; NAMED_MAPS holds one lazily created map per other name,
     * for the life of the process.
     */
    public static final ConcurrentHashMap DEFAULT_MAP = new ConcurrentHashMap();
    public static final ConcurrentHashMap NAMED_MAPS = new ConcurrentHashMap();

    public static Map<String, String> getMap(String name) {
        if (TextUtils.isEmpty(name) || name.equals("jsbridge_storage")) {
            return DEFAULT_MAP;
        }
        ConcurrentHashMap namedMaps = NAMED_MAPS;
        Map<String, String> map = (Map) namedMaps.get(name);
        if (map != null) {
            return map;
        }
        ConcurrentHashMap newMap = new ConcurrentHashMap();
        // putIfAbsent settles races: if two threads miss at once, both return whichever map was
        // stored first.
        Map<String, String> existing = (Map) namedMaps.putIfAbsent(name, newMap);
        if (existing != null) {
            return existing;
        }
        return newMap;
    }

    public static CIPStorageCenter getCenter(String name) {
        if (TextUtils.isEmpty(name)) {
            // Mirrors the default in getMap, so the default map and the default channel share one
            // name.
            name = "jsbridge_storage";
        }
        return CIPStorageCenter.instance(ApiPortalGlobalEnv.context, name, 2);
    }

    public static String getString(String key, String name) {
        Map<String, String> map = getMap(name);
        // A key held in memory wins even when the channel has a different value, as after a mode 1
        // write.
        if (map.size() <= 0 || !map.containsKey(key)) {
            CIPStorageCenter center = getCenter(name);
            String value = null;
            if (center != null) {
                value = center.getString(key, "MSI_#DEFAULT#_VALUE", CIPStorageConfig.DEFAULT_CONFIG);
            }
            // the sentinel default marks a missing key
            return !"MSI_#DEFAULT#_VALUE".equals(value) ? value : "";
        }
        return map.get(key);
    }

    public static boolean remove(String key, String name) {
        boolean removed;
        Map<String, String> map = getMap(name);
        if (map.size() <= 0 || !map.containsKey(key)) {
            removed = false;
        } else {
            map.remove(key);
            removed = true;
        }
        CIPStorageCenter center = getCenter(name);
        if (center != null) {
            center.remove(key, CIPStorageConfig.DEFAULT_CONFIG);
            // Reports true whenever a center exists, whether or not the key was found in either
            // layer.
            return true;
        }
        return removed;
    }

    public static boolean setValue(String key, String value, int mode, String name) {
        CIPStorageCenter center = getCenter(name);
        Map<String, String> map = getMap(name);
        // mode 0 persists and caches the value, mode 1 keeps it in memory only
        if (mode != 0) {
            if (mode != 1) {
                return false;
            }
            map.put(key, value);
            if (center != null) {
                // Deleting the persisted copy keeps a stale channel value from reappearing once
                // the static map is empty, as in a new process.
                center.remove(key, CIPStorageConfig.DEFAULT_CONFIG);
            }
            return true;
        } else if (center == null) {
            return false;
        } else {
            // Written to the channel before the map, and only when a center exists, so mode 0
            // without a center changes neither layer.
            center.setString(key, value, CIPStorageConfig.DEFAULT_CONFIG);
            map.put(key, value);
            return true;
        }
    }
}
