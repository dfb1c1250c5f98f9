/*
 * Holds the context and guard for instance types that InstanceProvider builds by reflection
 * through this (Context, PermissionGuard) constructor signature.
 */
package com.meituan.android.privacy.interfaces.def.permission;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meituan.android.privacy.interfaces.PermissionGuard;

public class Instance {

    public final Context context;
    public final PermissionGuard guard;

    public Instance(@NonNull Context context, @NonNull PermissionGuard guard) {
        this.guard = guard;
        this.context = context;
    }

}
