// Stands in for the permission SDK's activity requester: asks Android for permissions through the activity it wraps.
package com.sankuai.common.utils.permissionner.requester;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

public class ActivityRequester {
    private final Activity activity;

    public ActivityRequester(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /** The system dialog answers through the activity's onRequestPermissionsResult. */
    public void requestPermissions(String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public boolean shouldShowRequestPermissionRationale(String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
