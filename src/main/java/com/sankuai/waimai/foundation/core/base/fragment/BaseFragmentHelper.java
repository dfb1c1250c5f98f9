/*
 * Hooks for permission checks, destroy entry and exit, and permission results, each receiving the
 * BaseFragment it acts for. BaseFragmentHelperHolder.noOpHelper implements all five as empty
 * methods.
 */
package com.sankuai.waimai.foundation.core.base.fragment;

import androidx.annotation.NonNull;

import com.sankuai.waimai.foundation.core.base.permission.PermissionCallback;

public interface BaseFragmentHelper {

    void checkPermissions(BaseFragment fragment, int requestCode, String noticeTips, String[] permissions, PermissionCallback callback);

    void checkPermissions(BaseFragment fragment, int requestCode, String noticeTips, String[] permissions, PermissionCallback callback, boolean toSettingIfNotAllow);

    void onEnterDestroy(BaseFragment fragment);

    void onExitDestroy(BaseFragment fragment);

    void onRequestPermissionsResult(BaseFragment fragment, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
}
