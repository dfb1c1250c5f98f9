/*
 * Holds one shared BaseActivityHelper whose overridden callbacks, from the lifecycle hooks through
 * the permission checks to updateVisitIdByPush, all do nothing.
 */
package com.sankuai.waimai.foundation.core.base.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.sankuai.waimai.foundation.core.base.permission.PermissionCallback;

/**
 * Only a container for the static helper, with no state of its own.
 */
public class BaseActivityHelperHolder {

    /**
     * Fits any place where a helper is required but no behaviour is wanted. Each override returns
     * at once, so neither checkPermissions overload ever calls its PermissionCallback, and
     * onRequestPermissionsResult ignores grantResults.
     */
    public static final BaseActivityHelper defaultHelper = new BaseActivityHelper() {
        @Override
        public final void onCreate(BaseActivity activity, Bundle savedInstanceState) {
        }

        @Override
        public final void onStart(BaseActivity activity) {
        }

        @Override
        public final void onResume(BaseActivity activity) {
        }

        @Override
        public final void onPause(BaseActivity activity) {
        }

        @Override
        public final void onStop(BaseActivity activity) {
        }

        @Override
        public final void onDestroy(BaseActivity activity) {
        }

        @Override
        public final void checkPermissions(BaseActivity activity, int requestCode, String message, String[] permissions, PermissionCallback callback) {
        }

        @Override
        public final void checkPermissions(BaseActivity activity, int requestCode, String message, String[] permissions, PermissionCallback callback, boolean recheck) {
        }

        @Override
        public final void onRequestPermissionsResult(BaseActivity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        }

        @Override
        public final void updateVisitIdByPush(Intent intent) {
        }

    };


}
