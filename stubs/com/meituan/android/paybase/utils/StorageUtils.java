// Stand-in for the pay base's storage helper: a CIPStorage channel by name.
package com.meituan.android.paybase.utils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.paybase.config.PayBaseConfig;

public final class StorageUtils {
    private StorageUtils() {
    }

    public static CIPStorageCenter getStorage(String channel) {
        return CIPStorageCenter.instance(PayBaseConfig.getProvider().getApplicationContext(), channel);
    }

    public static CIPStorageCenter getStorageCenter(String channel) {
        return getStorage(channel);
    }
}
