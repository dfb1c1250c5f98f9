/*
 * Adapts PrivacyPolicyPermission to the factory interface: getPermissionGuard returns
 * PrivacyPolicyPermission.getInstance(), the same accessor the lifecycle listener uses for its
 * request map.
 */
package com.meituan.android.privacy.impl.permission;

import androidx.annotation.NonNull;

import com.meituan.android.privacy.interfaces.IPermissionGuard;
import com.meituan.android.privacy.interfaces.IPermissionGuardFactory;

final class PrivacyPolicyPermissionGuardFactory implements IPermissionGuardFactory {

    public PrivacyPolicyPermissionGuardFactory() {
    }

    @Override
    @NonNull
    public final IPermissionGuard getPermissionGuard() {
        return PrivacyPolicyPermission.getInstance();
    }
}
