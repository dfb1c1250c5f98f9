/*
 * Two accessors for the same named CIPStorageCenter channel: getDefaultStorage goes through
 * StorageUtils, while getStorage opens it with a context supplied by the caller.
 */
package com.meituan.android.paybase.utils;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;

public final class SdkDataStorageUtils {

    public static CIPStorageCenter getDefaultStorage() {
        return StorageUtils.getStorageCenter("jinrong_sdk_data_set");
    }

    public static CIPStorageCenter getStorage(Context context) {
        return CIPStorageCenter.instance(context, "jinrong_sdk_data_set");
    }

}
