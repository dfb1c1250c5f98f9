/*
 * Lazily opens a shared CIPStorageCenter named "cips-inner-info" and stores string values in it
 * under keys with a "cmu#" prefix.
 */
package com.meituan.android.cipstorage;

final class CIPSInfoManager {
    public static CIPStorageCenter storageCenter = null;

    public CIPSInfoManager() {
    }

    /**
     * The first call opens the center with mode 2 and caches it in the static field for later
     * calls.
     */
    public final CIPStorageCenter getStorageCenter() {
        CIPStorageCenter center = storageCenter;
        if(center != null) {
            return center;
        }
        storageCenter = CIPStorageCenter.instance(CIPStorageContext.context,"cips-inner-info", 2);
        return storageCenter;
    }

    public final boolean putInfo(String key, String value){
        // For example, key "abc" is stored as "cmu#abc"; the result of setString is returned
        // unchanged.
        String newKey = "cmu#" + key;
        return getStorageCenter().setString(newKey, value);
    }

}
