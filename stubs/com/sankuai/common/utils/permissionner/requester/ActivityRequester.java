// Stands in for the permission SDK's activity requester: asks Android for permissions through the activity it wraps.
package com.sankuai.common.utils.permissionner.requester;

import android.app.Activity;

public class ActivityRequester {
    private final Activity activity;

    public ActivityRequester(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * The system dialog answers through the activity's onRequestPermissionsResult. The platform call takes the
     * callers' codes (678001 ...), which a FragmentActivity refuses through ActivityCompat (16 bits at most).
     */
    public void requestPermissions(String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public boolean shouldShowRequestPermissionRationale(String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
