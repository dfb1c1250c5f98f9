/*
 * Receives a permission result from PermissionManager and posts the next step of the call-start
 * flow with runOnUiThread, so the follow-up always runs on the UI thread. PermissionResultRunnable
 * uses code 0 after a camera grant to continue with the microphone. Codes 1 and 2 follow the
 * microphone requests made by CallMicrophoneRunnable steps 0 and 4.
 */
package com.meituan.longcat.android.call;

public final class CallPermissionCallback implements PermissionManager.PermissionCallback {
    public final int action;
    public final CallActivity activity;
    public final boolean withVideo;

    @Override
    public final void onResult(boolean granted) {
        switch (this.action) {
            case 0:
                if (granted) {
                    this.activity.runOnUiThread(new CallMicrophoneRunnable(this.activity, this.withVideo, 3));
                    return;
                } else {
                    // CallPermissionRunnable 11 asks for microphone consent if it is missing, and
                    // otherwise requests RECORD_AUDIO directly.
                    this.activity.runOnUiThread(new CallPermissionRunnable(this.activity, 11));
                    return;
                }
            case 1:
                if (granted) {
                    this.activity.runOnUiThread(new CallMicrophoneRunnable(this.activity, this.withVideo, 1));
                    return;
                } else {
                    // A first denial leads back to the consent dialog through
                    // CallMicrophoneRunnable step 2.
                    this.activity.runOnUiThread(new CallMicrophoneRunnable(this.activity, this.withVideo, 2));
                    return;
                }
            default:
                if (granted) {
                    this.activity.runOnUiThread(new CallMicrophoneRunnable(this.activity, this.withVideo, 5));
                    return;
                } else {
                    // After a second denial, CallPermissionRunnable 15 takes its default branch
                    // and shows the microphone permission dialog.
                    this.activity.runOnUiThread(new CallPermissionRunnable(this.activity, 15));
                    return;
                }
        }
    }

    public CallPermissionCallback(CallActivity activity, boolean withVideo, int action) {
        this.action = action;
        this.activity = activity;
        this.withVideo = withVideo;
    }
}
