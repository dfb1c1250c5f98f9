/*
 * Base class for permission descriptors. Each subclass says which system permissions it needs and
 * how to test grant and rationale. This class holds the shared guard, names, description and
 * enable switch, and after a request returns it records the granted system permissions into a
 * guard.
 */
package com.meituan.android.privacy.interfaces.def.permission;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.meituan.android.privacy.interfaces.PermissionGuard;

/**
 * 抽象的权限类，本身不提供使用，只是为了提出一些通用的字段
 *
 * @see NonSystemPermission
 * @see NormalPermission
 */
public abstract class AbstractPermission {

    @NonNull
    public final PermissionGuard guard;
    /**
     * 权限名字
     * 如：存储权限，该字段值定义为 Storage
     */
    @NonNull
    public final String name;

    public String displayName;
    public String fallbackName;
    public String title;

    /**
     * 描述本权限
     */
    @NonNull
    public final String description;

    /**
     * 外部能控制单个权限是否生效
     */
    public boolean enabled = true;

    public AbstractPermission(@NonNull PermissionGuard guard, @NonNull String name, @NonNull String description) {
        this.guard = guard;
        this.name = name;
        this.description = description;

        // The display and fallback names both start equal to the internal name until a caller
        // overwrites them.
        displayName = fallbackName = name;
    }

    /**
     * 是否已获得所有权限
     */
    public abstract boolean isGranted();

    /**
     * 是否有任意一个权限需要解释原因
     */
    public abstract boolean shouldShowRationale();

    public abstract String[] requiredPermissions();

    /**
     * 获取权限对应的升级提示
     * @return 升级提示
     */
    public String getTitle() {
        // Null unless a caller has assigned title.
        return title;
    }

    /**
     * 1. 授权结果为空，视为未授权
     * 2. 授权结果遇到否决，则全部权限为否决
     * 3. 已授权的系统权限记录到 guard 中
     */
    public final boolean addSysPermissions(String[] permissions, int[] sysGrantResults, PermissionGuard guard) {
        if (sysGrantResults == null || sysGrantResults.length == 0) {
            return false;
        }

        // The loop stops at the first result that is not granted, so permissions granted earlier
        // in the array stay recorded even though the method returns false. For example, results
        // {GRANTED, DENIED} add permissions[0] and return false. The permissions array must be at
        // least as long as sysGrantResults, and entries go into the guard passed in, not the
        // field.
        for (int i = 0; i < sysGrantResults.length; i++) {
            if (sysGrantResults[i] != PackageManager.PERMISSION_GRANTED) {
                return false;
            }

            guard.hasSysPermissions.add(permissions[i]);

        }

        return true;
    }

    @NonNull
    @Override
    public final String toString() {
        return "AbstractPermission{" +
                "mName='" + name + '\'' +
                '}';
    }
}
