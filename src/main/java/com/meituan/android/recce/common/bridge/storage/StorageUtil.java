/*
 * Builds the per-bundle store name, e.g. bundle shop gives pay_recce_bundle_shop.
 */
package com.meituan.android.recce.common.bridge.storage;

public class StorageUtil {

    public static String getStorageName(String bundleName){
        return "pay_recce_bundle_" + bundleName;
    }

}
