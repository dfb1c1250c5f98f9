/*
 * Thin helpers over the CIPStorageCenter instance named "mrn_default" that read and write string
 * and boolean values; each call fetches the storage again through getStorage.
 */
package com.meituan.android.mrn.common;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;

public class MRNCIPStorageCenter {

    public static CIPStorageCenter getStorage(Context context) {
        return CIPStorageCenter.instance(context, "mrn_default");
    }

    public static void setString2(Context context, String key, String value) {
        // A null context or an empty key turns the write into a silent no-op.
        if (null == context || TextUtils.isEmpty(key)) {
            return ;
        }
        getStorage(context).setString(key, value);
    }

    public static String getString2(Context context, String key, String defaultValue) {
        if (null == context || TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        return getStorage(context).getString(key, defaultValue);
    }

    public static Boolean getBoolean2(Context context, String key) {
        // In the same guard case the reads return the caller's default, or false for the boolean
        // read.
        if (null == context || TextUtils.isEmpty(key)) {
            return false;
        }
        return getStorage(context).getBoolean(key, false);
    }
}
