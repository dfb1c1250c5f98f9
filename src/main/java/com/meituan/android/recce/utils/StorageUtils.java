/*
 * Stores, reads and removes strings in one CIPStorageCenter channel; a missing key reads as an
 * empty string.
 */
package com.meituan.android.recce.utils;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;

/**
 * StorageUtils
 *
 */
public final class StorageUtils {
    /**
     * Every method goes through this one channel, so keys from all callers share one namespace.
     */
    private static final String STORAGE_CHANNEL = "pay_recce_storage_channel";

    public static void putStoredString(Context context, String key, String value) {
        CIPStorageCenter.instance(context, STORAGE_CHANNEL).setString(key, value);
    }

    public static String getStoredString(Context context, String key) {
        return CIPStorageCenter.instance(context, STORAGE_CHANNEL).getString(key, "");
    }

    public static void removeStoredString(Context context, String key) {
        CIPStorageCenter.instance(context, STORAGE_CHANNEL).remove(key);
    }
}
