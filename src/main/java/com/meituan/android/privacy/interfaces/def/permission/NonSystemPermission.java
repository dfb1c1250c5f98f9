/*
 * Permission with no Android system permission behind it. It always reports granted, never needs a
 * rationale, and returns null instead of an array of required permissions.
 */
package com.meituan.android.privacy.interfaces.def.permission;

import androidx.annotation.NonNull;

import com.meituan.android.privacy.interfaces.PermissionGuard;

/**
 * 定义对指定接口敏感方法的包装，对外提供统一的处理逻辑
 * 本质是非系统权限
 *
 * @see NormalPermission 内置系统权限的动态权限组合
 * @see MotionPermission 内置系统权限的动态权限组合
 */
public class NonSystemPermission extends AbstractPermission {

    public NonSystemPermission(@NonNull PermissionGuard guard, @NonNull String name, @NonNull String description) {
        super(guard, name, description);
    }

    @Override
    public final String[] requiredPermissions() {
        // Returns null, not an empty array, so callers must check before iterating.
        return null;
    }

    @Override
    public final boolean isGranted() {
        return true;
    }

    @Override
    public final boolean shouldShowRationale() {
        return false;
    }

}
