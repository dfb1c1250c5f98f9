// Stands in for the waimai foundation's pluggable helper that BaseActivity calls on its lifecycle steps.
package com.sankuai.waimai.foundation.core.base.activity;

import android.content.Intent;
import android.os.Bundle;

import com.sankuai.waimai.foundation.core.base.permission.PermissionCallback;

public interface BaseActivityHelper {
    void onCreate(BaseActivity activity, Bundle savedInstanceState);

    void onStart(BaseActivity activity);

    void onResume(BaseActivity activity);

    void onPause(BaseActivity activity);

    void onStop(BaseActivity activity);

    void onDestroy(BaseActivity activity);

    void checkPermissions(BaseActivity activity, int requestCode, String message, String[] permissions, PermissionCallback callback);

    void checkPermissions(BaseActivity activity, int requestCode, String message, String[] permissions, PermissionCallback callback, boolean recheck);

    void onRequestPermissionsResult(BaseActivity activity, int requestCode, String[] permissions, int[] grantResults);

    void updateVisitIdByPush(Intent intent);
}
