/*
 * Reads and writes typed values in named preference stores, caching one SharedPreferences per
 * store name in a shared concurrent map. Every getter and putter goes through
 * getSharedPreferences, which builds the store on first use under the key CHANNEL plus the given
 * name. When no store can be made, getters return the caller's default and putters do nothing.
 * Writes use apply, so they are queued rather than finished when the call returns.
 */
package com.sankuai.meituan.location.core.storage;

import android.content.SharedPreferences;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.sankuai.meituan.location.core.ContextProvider;
import com.sankuai.meituan.mapfoundation.base.MapFoundation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocationStorage {
    /**
     * Prefix joined to the store name to form the storage key; it is public and not final, so a
     * change affects only stores created after it, since cached stores are found by bare name.
     */
    public static String CHANNEL = "map_locate_";
    /**
     * Keyed by the bare name, not the prefixed key; only non-null stores are put, so a failed
     * lookup is tried again on the next call.
     */
    private static Map<String, SharedPreferences> spMap =new ConcurrentHashMap<>();
    /**
     * The value parameter is both the default and the result, and it comes back unchanged when no
     * store exists; the other getters follow the same pattern.
     */
    private static boolean getBoolean(String name, String key, boolean value) {
        SharedPreferences sp = getSharedPreferences(name);
        if (sp != null) {
            value = sp.getBoolean(key, value);
        }
        return value;
    }

    private static int getInt(String name, String key, int value) {
        SharedPreferences sp = getSharedPreferences(name);
        if (sp != null) {
            value = sp.getInt(key, value);
        }
        return value;
    }

    private static long getLong(String name, String key, long value) {
        SharedPreferences sp = getSharedPreferences(name);
        if (sp != null) {
            value = sp.getLong(key, value);
        }
        return value;
    }

    public static SharedPreferences getSharedPreferences(String name) {
        // A cached store is returned without running MapFoundation.init again.
        if(spMap.containsKey(name)){
            return spMap.get(name);
        }
        // Initialization runs on every cache miss; if MapFoundation.context is still null
        // afterwards, null is returned and nothing is cached.
        MapFoundation.init(ContextProvider.getContext());
        // For example, name "cfg" gives the key "map_locate_cfg".
        String thisKey = CHANNEL + name;
        SharedPreferences sp = null;
        if(MapFoundation.context != null) {
            sp = CIPStorageCenter.instance(MapFoundation.context, thisKey, 2).asSharedPreferences();
        }
        if (sp != null) { spMap.put(name, sp); }
        return sp;
    }
    private static String getString(String name, String key, String value) {
        SharedPreferences sp = getSharedPreferences(name);
        if (sp != null) {
            value = sp.getString(key, value);
        }
        return value;
    }

    /**
     * apply updates the in-memory store at once and writes in the background; a missing store or
     * editor is skipped silently, as in the other putters.
     */
    private static void putBoolean(String name, String key, boolean value) {
        SharedPreferences sp = getSharedPreferences(name);
        if (sp != null) {
            SharedPreferences.Editor e = sp.edit();
            if (e != null) {
                e.putBoolean(key, value);
                e.apply();
            }
        }
    }


    private static void putInt(String name, String key, int value) {
        SharedPreferences sp = getSharedPreferences(name);
        if (sp != null) {
            SharedPreferences.Editor e = sp.edit();
            if (e != null) {
                e.putInt(key, value);
                e.apply();
            }
        }
    }

    private static void putLong(String name, String key, long value) {
        SharedPreferences sp = getSharedPreferences(name);
        if (sp != null) {
            SharedPreferences.Editor e = sp.edit();
            if (e != null) {
                e.putLong(key, value);
                e.apply();
            }
        }
    }


    private static void putString(String name, String key, String value) {
        SharedPreferences sp = getSharedPreferences(name);
        if (sp != null) {
            SharedPreferences.Editor e = sp.edit();
            if (e != null) {
                e.putString(key, value);
                e.apply();
            }
        }
    }
}
