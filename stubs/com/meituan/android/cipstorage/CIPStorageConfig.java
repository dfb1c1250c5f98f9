// Stands in for the CIPStorage SDK's storage kinds: user or shared data, kept or cache.
package com.meituan.android.cipstorage;

import java.util.Arrays;
import java.util.List;

public final class CIPStorageConfig {
    public static final CIPStorageConfig NON_USER_STORAGE = new CIPStorageConfig(false, false, "storage");
    public static final CIPStorageConfig USER_STORAGE = new CIPStorageConfig(true, false, "storage");
    public static final CIPStorageConfig NON_USER_CACHE = new CIPStorageConfig(false, true, "cache");
    public static final CIPStorageConfig USER_CACHE = new CIPStorageConfig(true, true, "cache");
    public static final CIPStorageConfig STORAGE_V2 = new CIPStorageConfig(false, false, "storage_v2");

    public static final CIPStorageConfig DEFAULT_CONFIG = NON_USER_STORAGE;
    public static final CIPStorageConfig DEFAULT = NON_USER_STORAGE;
    public static final CIPStorageConfig d = NON_USER_STORAGE;
    public static final CIPStorageConfig STORAGE_CONFIG = NON_USER_STORAGE;
    public static final CIPStorageConfig FILE_CONFIG = NON_USER_STORAGE;
    public static final CIPStorageConfig STORAGE_V1 = NON_USER_STORAGE;
    public static final CIPStorageConfig CACHE_CONFIG = NON_USER_CACHE;
    public static final CIPStorageConfig c = NON_USER_CACHE;
    public static final CIPStorageConfig f = NON_USER_CACHE;

    /** Data of the signed-in user: removed when the user changes. */
    public final boolean isUserData;
    /** Data the system may clear. */
    public final boolean isCache;
    public final String name;

    private CIPStorageConfig(boolean isUserData, boolean isCache, String name) {
        this.isUserData = isUserData;
        this.isCache = isCache;
        this.name = name;
    }

    public static List<CIPStorageConfig> allConfigs() {
        return Arrays.asList(NON_USER_STORAGE, USER_STORAGE, NON_USER_CACHE, USER_CACHE, STORAGE_V2);
    }

    /** A short tag naming this config in file and key names. */
    public String tag() {
        return (isUserData ? "u_" : "n_") + name;
    }

    @Override
    public String toString() {
        return "CIPStorageConfig{" + tag() + '}';
    }
}
