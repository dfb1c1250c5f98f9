// Stands in for the network kernel's storage helper: the kernel's settings channel in CIPStorage; the risk (request signing) component is not on this device.
package com.sankuai.meituan.kernel.net.utils;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;

public class StorageUtil {
    public static final String CHANNEL = "network_kernel";

    public static CIPStorageCenter getStorageCenter(Context context) {
        return CIPStorageCenter.instance(context, CHANNEL, 2);
    }

    public static CIPStorageCenter getCIPStorage(Context context) {
        return getStorageCenter(context);
    }

    public static CIPStorageCenter getStorage(Context context) {
        return getStorageCenter(context);
    }

    public static boolean isAvailable(Context context) {
        return context != null;
    }

    /** The risk component signs requests; it is the maker's security SDK, absent here. */
    public static boolean isRiskComponentEnabled(Context context) {
        return false;
    }
}
