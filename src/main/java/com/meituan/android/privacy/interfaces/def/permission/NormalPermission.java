/*
 * Permission backed by a list of Android system permissions. Grant status is whatever the guard's
 * system helper reports for the whole list, and a rationale is needed when the helper says so for
 * any single entry.
 */
package com.meituan.android.privacy.interfaces.def.permission;

import androidx.annotation.NonNull;

import com.meituan.android.privacy.interfaces.PermissionGuard;

import java.util.List;

/**
 * 定义对指定接口敏感方法的包装，对外提供统一的处理逻辑
 * 本质是系统权限
 *
 * @see NonSystemPermission 没有系统权限，但受{@link  com.meituan.android.privacy.interfaces.PermissionGuard} 控制的权限
 * @see MotionPermission 内置系统权限的动态权限组合
 */
public class NormalPermission extends AbstractPermission {

    /**
     * Android系统原生权限定义的字段列表
     */
    @NonNull
    public final List<String> permissions;

    public NormalPermission(@NonNull PermissionGuard guard, @NonNull String name, @NonNull String description, @NonNull List<String> permissions) {
        super(guard, name, description);
        this.permissions = permissions;
    }

    @Override
    public boolean isGranted() {
        return guard.getSys().hasPermissions(requiredPermissions());
    }

    @Override
    public boolean shouldShowRationale() {
        // Returns at the first permission that needs a rationale; an empty list gives false.
        for (String singlePermission : permissions) {
            if (guard.getSys().shouldShowRationale(singlePermission)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final String[] requiredPermissions() {
        // Builds a new array from the list on each call.
        return permissions.toArray(new String[0]);
    }

}
