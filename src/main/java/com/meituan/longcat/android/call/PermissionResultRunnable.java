package com.meituan.longcat.android.call;

import android.widget.Toast;

import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.longcat.android.R;

/**
 * Handles the result of a permission request; the action code selects camera, audio or
 * audio-for-video. An empty grantResults array, which Android delivers when a request is
 * cancelled, throws at index 0 and is caught and logged.
 */
public final class PermissionResultRunnable implements Runnable {
    public final int action;
    public final CallActivity activity;
    public final int[] grantResults;

    @Override
    public final void run() {
        boolean z = false;
        switch (this.action) {
            case 0:
                CallActivity callActivity = this.activity;
                int[] iArr = this.grantResults;
                try {
                    // 0 is PackageManager.PERMISSION_GRANTED.
                    if (iArr[0] == 0) {
                        Toast.makeText(callActivity, callActivity.getResources().getString(R.string.permission_camera_result_success), Toast.LENGTH_SHORT).show();
                        // If permissionManager is null, nothing happens after the toast.
                        if (callActivity.permissionManager != null) {
                            CallPermissionCallback callPermissionCallback = new CallPermissionCallback(callActivity, callActivity.isVideoCall, 0);
                            // Only a value above 0 counts as a granted microphone.
                            // CallPermissionCallback code 0 then starts the call or moves to the
                            // microphone request.
                            if (Privacy.createPermissionGuard().checkPermission(callActivity, "Microphone", "YOUR_PRIVACY_TOKEN") > 0) {
                                z = true;
                            }
                            callPermissionCallback.onResult(z);
                            return;
                        }
                        return;
                    }
                    Toast.makeText(callActivity, callActivity.getResources().getString(R.string.permission_camera_result_fail), Toast.LENGTH_SHORT).show();
                    // Only video calls show the camera dialog after a denial; audio calls just get
                    // the toast.
                    if (callActivity.isVideoCall) {
                        callActivity.showPermissionDialog("相机", new CallPermissionRunnable(callActivity, 7));
                        return;
                    }
                    return;
                } catch (Exception e) {
                    android.support.v4.media.a_2.y(e, android.support.v4.media.a_2.s("CallActivity | onRequestPermissionsResult | CAMERA_REQUEST | "));
                    return;
                }
            case 1:
                CallActivity callActivity3 = this.activity;
                int[] iArr2 = this.grantResults;
                try {
                    if (iArr2[0] == 0) {
                        Toast.makeText(callActivity3, callActivity3.getResources().getString(R.string.permission_record_audio_result_success), Toast.LENGTH_SHORT).show();
                        // Starts an audio-only conversation.
                        callActivity3.startConversation(false);
                        return;
                    }
                    Toast.makeText(callActivity3, callActivity3.getResources().getString(R.string.permission_record_audio_result_fail), Toast.LENGTH_SHORT).show();
                    callActivity3.showPermissionDialog("麦克风", new CallPermissionRunnable(callActivity3, 6));
                    return;
                } catch (Exception e2) {
                    android.support.v4.media.a_2.y(e2, android.support.v4.media.a_2.s("CallActivity | onRequestPermissionsResult | RECORD_AUDIO | "));
                    return;
                }
            default:
                CallActivity callActivity4 = this.activity;
                int[] iArr3 = this.grantResults;
                try {
                    if (iArr3[0] == 0) {
                        Toast.makeText(callActivity4, callActivity4.getResources().getString(R.string.permission_record_audio_result_success), Toast.LENGTH_SHORT).show();
                        // Starts a video conversation.
                        callActivity4.startConversation(true);
                        return;
                    }
                    Toast.makeText(callActivity4, callActivity4.getResources().getString(R.string.permission_record_audio_result_fail), Toast.LENGTH_SHORT).show();
                    callActivity4.showPermissionDialog("麦克风", new CallPermissionRunnable(callActivity4, 8));
                    return;
                } catch (Exception e3) {
                    android.support.v4.media.a_2.y(e3, android.support.v4.media.a_2.s("CallActivity | onRequestPermissionsResult | RECORD_AUDIO_FOR_VIDEO | "));
                    return;
                }
        }
    }

    public PermissionResultRunnable(CallActivity callActivity, int[] iArr, int i) {
        this.action = i;
        this.activity = callActivity;
        this.grantResults = iArr;
    }
}
