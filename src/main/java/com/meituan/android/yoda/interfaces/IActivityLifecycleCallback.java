package com.meituan.android.yoda.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * Callbacks named after Activity lifecycle methods. onActivityResulted and onActivityBackPressed
 * get no Activity, so an implementation that needs one must keep it from an earlier callback such
 * as onActivityCreated. In onActivityRequestPermissionsResulted, as in the Activity method it
 * mirrors, permissions and grantResults are index-aligned arrays of equal length. Cleanup belongs
 * in onActivityDestroyed, the last callback for an Activity.
 */
public interface IActivityLifecycleCallback {

    /**
     * Implementation of this method is a replacement for onCreate of Activity.
     * @param activity the given activity.
     * @param savedInstanceState saved status when activity was destroyed.
     */
    void onActivityCreated(Activity activity, Bundle savedInstanceState);

    /**
     * Implementation of this method is a replacement for onResume of Activity.
     * @param activity the given activity.
     */
    void onActivityResumed(Activity activity);

    /**
     * Implementation of this method is a replacement for onActivityResult of Activity.
     * @param requestCode the request code.
     * @param resultCode the result of the activity.
     * @param data intent in result method of Activity.
     */
    void onActivityResulted(int requestCode, int resultCode, Intent data);

    /**
     * Implementation of this method is a replacement for onPause of Activity.
     * @param activity the given activity.
     */
    void onActivityPaused(Activity activity);

    /**
     * Implementation of this method is a replacement for onStop of Activity.
     * @param activity the given activity.
     */
    void onActivityStopped(Activity activity);

    /**
     * Implementation of this method is a replacement for onStart of Activity.
     * @param activity the given activity.
     */
    void onActivityStarted(Activity activity);

    /**
     * Implementation of this method is a replacement for onSaveInstanceState of Activity.
     * @param activity the given activity.
     * @param outState the state to save.
     */
    void onActivitySaveInstanceStated(Activity activity, Bundle outState);

    /**
     * Implementation of this method is a replacement for onDestroy of Activity.
     * @param activity the given activity.
     */
    void onActivityDestroyed(Activity activity);

    /**
     * Implementation of this method is a replacement for onRequestPermissionsResult of Activity.
     * @param requestCode the request code.
     * @param permissions the required permissions
     * @param grantResults the status of permissions
     */
    void onActivityRequestPermissionsResulted(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults);

    /**
     * Implementation of this method is a replacement for onBackPressed of Activity.
     */
    boolean onActivityBackPressed();
}
