/*
 * Wraps a CIPStorageCenter opened on the "permission_mo_cache" channel for the given context. The
 * static instance field is not assigned in this class and starts null.
 */
package com.meituan.android.privacy.interfaces.def.permission;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meituan.android.cipstorage.CIPStorageCenter;

public class CIPStorageCenterHelper {

    public static CIPStorageCenterHelper instance;

    public final CIPStorageCenter storage;

    public CIPStorageCenterHelper(@NonNull Context context) {
        this.storage = CIPStorageCenter.instance(context, "permission_mo_cache", 2);
    }

}
