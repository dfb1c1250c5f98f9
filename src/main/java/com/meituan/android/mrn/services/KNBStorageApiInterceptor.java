package com.meituan.android.mrn.services;

/**
 * Holds only the list of storage call names; this class has no logic of its own.
 */
public class KNBStorageApiInterceptor {
    /**
     * Storage api names need intercept
     */
    public static final String[] storageApiNames = {"setStorage", "getStorage", "clearStorage"};
}
