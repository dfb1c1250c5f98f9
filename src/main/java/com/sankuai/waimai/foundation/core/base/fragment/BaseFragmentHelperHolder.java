/*
 * Holds a shared BaseFragmentHelper whose methods do nothing, for use wherever a non-null helper
 * is required.
 */
package com.sankuai.waimai.foundation.core.base.fragment;

import androidx.annotation.NonNull;

import com.sankuai.waimai.foundation.core.base.permission.PermissionCallback;

public class BaseFragmentHelperHolder {

    /** 空操作的 helper **/
    public static final BaseFragmentHelper noOpHelper = new BaseFragmentHelper() {

        @Override
        public final void checkPermissions(BaseFragment fragment, int requestCode, String noticeTips, String[] permissions, PermissionCallback callback) {
        }

        @Override
        public final void checkPermissions(BaseFragment fragment, int requestCode, String noticeTips, String[] permissions, PermissionCallback callback, boolean toSettingIfNotAllow) {
        }

        @Override
        public final void onEnterDestroy(BaseFragment fragment) {
        }

        @Override
        public final void onExitDestroy(BaseFragment fragment) {
        }

        @Override
        public final void onRequestPermissionsResult(BaseFragment fragment, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        }
    };
}
