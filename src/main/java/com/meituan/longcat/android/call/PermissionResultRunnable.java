/*
 * Acts on the grant results of a runtime permission request for the call screen, with the action
 * code naming the request: 0 for the camera, 1 for the microphone in an audio call, and anything
 * else for the microphone in a video call. Each branch shows a success or failure toast. It then
 * either continues the call-start flow or opens the permission dialog with a
 * CallPermissionRunnable whose code finishes the activity. Exceptions in a branch are caught and
 * passed, with a tag naming the request, to a_2.y.
 */
package com.meituan.longcat.android.call;

import android.content.pm.PackageManager;
import android.widget.Toast;

import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.longcat.android.R;

public final class PermissionResultRunnable implements Runnable {
    public final int action;
    public final CallActivity activity;
    /**
     * Only the first entry is read. An empty array throws ArrayIndexOutOfBoundsException, which
     * the branch's catch absorbs.
     */
    public final int[] grantResults;

    @Override
    public final void run() {
        boolean microphoneGranted = false;
        switch (this.action) {
            case 0:
                try {
                    if (this.grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this.activity, this.activity.getResources().getString(R.string.permission_camera_result_success), Toast.LENGTH_SHORT).show();
                        // If the permission manager is null, a camera grant stops after the toast
                        // without continuing the flow.
                        if (this.activity.permissionManager != null) {
                            CallPermissionCallback callPermissionCallback = new CallPermissionCallback(this.activity, this.activity.isVideoCall, 0);
                            // A checkPermission result above 0 counts as granted.
                            // CallPermissionCallback code 0 then posts either the conversation
                            // start or the microphone consent step.
                            if (Privacy.createPermissionGuard().checkPermission(this.activity, "Microphone", "YOUR_PRIVACY_TOKEN") > 0) {
                                microphoneGranted = true;
                            }
                            callPermissionCallback.onResult(microphoneGranted);
                            return;
                        }
                        return;
                    }
                    Toast.makeText(this.activity, this.activity.getResources().getString(R.string.permission_camera_result_fail), Toast.LENGTH_SHORT).show();
                    // For an audio call, a camera denial only shows the toast.
                    if (this.activity.isVideoCall) {
                        this.activity.showPermissionDialog("相机", new CallPermissionRunnable(this.activity, 7));
                        return;
                    }
                    return;
                } catch (Exception e) {
                    android.support.v4.media.a_2.y(e, new StringBuilder("CallActivity | onRequestPermissionsResult | CAMERA_REQUEST | "));
                    return;
                }
            case 1:
                try {
                    if (this.grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this.activity, this.activity.getResources().getString(R.string.permission_record_audio_result_success), Toast.LENGTH_SHORT).show();
                        // Starts an audio-only call on grant. The default branch below differs
                        // only in starting with video and passing code 8 to its dialog.
                        this.activity.startConversation(false);
                        return;
                    }
                    Toast.makeText(this.activity, this.activity.getResources().getString(R.string.permission_record_audio_result_fail), Toast.LENGTH_SHORT).show();
                    this.activity.showPermissionDialog("麦克风", new CallPermissionRunnable(this.activity, 6));
                    return;
                } catch (Exception e) {
                    android.support.v4.media.a_2.y(e, new StringBuilder("CallActivity | onRequestPermissionsResult | RECORD_AUDIO | "));
                    return;
                }
            default:
                try {
                    if (this.grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this.activity, this.activity.getResources().getString(R.string.permission_record_audio_result_success), Toast.LENGTH_SHORT).show();
                        this.activity.startConversation(true);
                        return;
                    }
                    Toast.makeText(this.activity, this.activity.getResources().getString(R.string.permission_record_audio_result_fail), Toast.LENGTH_SHORT).show();
                    this.activity.showPermissionDialog("麦克风", new CallPermissionRunnable(this.activity, 8));
                    return;
                } catch (Exception e) {
                    android.support.v4.media.a_2.y(e, new StringBuilder("CallActivity | onRequestPermissionsResult | RECORD_AUDIO_FOR_VIDEO | "));
                    return;
                }
        }
    }

    public PermissionResultRunnable(CallActivity activity, int[] grantResults, int action) {
        this.action = action;
        this.activity = activity;
        this.grantResults = grantResults;
    }
}
