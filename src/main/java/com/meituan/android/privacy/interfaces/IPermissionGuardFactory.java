/*
 * Supplies the IPermissionGuard instance, and implementations must never return null, per the
 * annotation.
 */
package com.meituan.android.privacy.interfaces;

import androidx.annotation.NonNull;

public interface IPermissionGuardFactory {
    /**
     * 获得IPermissionGuard实例
     *
     */
    @NonNull
    IPermissionGuard getPermissionGuard();
}
