package com.meituan.android.recce.common.bridge.storage;

import android.support.v4.media.a_2;

public class StorageUtil {

    /**
     * Read, write, remove and clear all name their storage through this, so changing it hides
     * existing stored data.
     */
    public static String getStorageName(String bundleName){
        return a_2.h("pay_recce_bundle_", bundleName);
    }

}
