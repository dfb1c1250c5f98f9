// Stand-in for the KNB container's storage shared between pages and native code: the "jsbridge_storage" CIPStorage channel that MSI's and MRN's storage bridges write.
package com.dianping.titans.utils;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;

public class StorageUtil {
    public static final String NAME = "jsbridge_storage";

    private static CIPStorageCenter store(Context context) {
        return CIPStorageCenter.instance(context.getApplicationContext(), NAME, 2);
    }

    public static String getSharedValue(Context context, String key) {
        return context == null ? null : store(context).getString(key, null);
    }

    public static void putSharedValue(Context context, String key, String value, int mode) {
        if (context != null) {
            store(context).setString(key, value);
        }
    }

    public static void clearShareValue(Context context, String key) {
        if (context != null) {
            store(context).remove(key);
        }
    }
}
