/*
 * Four checkPermissions overloads, with or without a rationale string and a trailing boolean, each
 * reporting through a PermissionCallback. BaseFragment implements all four with empty bodies.
 */
package com.sankuai.waimai.foundation.core.base.permission;

public interface PermissionContract {

    void checkPermissions(int requestCode, String rationale, String[] permissions, PermissionCallback callback);

    void checkPermissions(int requestCode, String[] permissions, PermissionCallback callback);

    void checkPermissions(int requestCode, String rationale, String[] permissions, PermissionCallback callback, boolean backgroundPermission);

    void checkPermissions(int requestCode, String[] permissions, PermissionCallback callback, boolean backgroundPermission);
}
