/*
 * Groups the small UI-thread steps of the call screen's permission and lifecycle flow into one
 * Runnable, chosen by the action code. These steps save consent and request camera or microphone
 * permission, finish the activity when the user declines, capture where the local video view sits,
 * end a call with no remote users, or fall back to the microphone permission dialog. Codes 1, 3,
 * 6, 7, 8, 9, 13 and 14 all just finish the activity.
 */
package com.meituan.longcat.android.call;

import android.view.ViewGroup;

import com.sankuai.common.utils.permissionner.Permissionner;

public final class CallPermissionRunnable implements Runnable {
    public final int action;
    public final CallActivity activity;

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                this.activity.permissionManager.saveConsent(this.activity, PermissionManager.BiometricType.CAMERA);
                // Status callback code 2 moves on to the microphone check once the camera is
                // granted, and finishes the activity on denial.
                this.activity.permissionManager.requestCameraPermission(this.activity, new CallStatusCallback(this.activity, 2));
                return;
            case 1:
                this.activity.finish();
                return;
            case 2:
                this.activity.permissionManager.saveConsent(this.activity, PermissionManager.BiometricType.MICROPHONE);
                // Status callback code 3 starts an audio-only conversation on grant and finishes
                // the activity on denial.
                this.activity.permissionManager.requestMicrophonePermission(this.activity, new CallStatusCallback(this.activity, 3));
                return;
            case 3:
                this.activity.finish();
                return;
            case 4:
                // Remembers the local video view's parent and layout params so CallButtonListener
                // can move the view into the floating window. If the parent is not a ViewGroup,
                // nothing is recorded and earlier values stay.
                if (this.activity.localVideoView.getParent() instanceof ViewGroup) {
                    this.activity.savedParent = (ViewGroup) this.activity.localVideoView.getParent();
                    this.activity.savedLayoutParams = this.activity.localVideoView.getLayoutParams();
                    return;
                }
                return;
            case 5:
                // Ends the call only when no remote user remains, i.e. when the count is 0 or
                // below.
                if (this.activity.remoteUserCount.get() <= 0) {
                    this.activity.endCall();
                    return;
                }
                return;
            case 6:
                this.activity.finish();
                return;
            case 7:
                this.activity.finish();
                return;
            case 8:
                this.activity.finish();
                return;
            case 9:
                this.activity.finish();
                return;
            case 10:
                this.activity.permissionManager.saveConsent(this.activity, PermissionManager.BiometricType.CAMERA);
                // Uses the same callback code as the direct camera request in CallButtonListener,
                // so both paths toggle the camera on grant.
                this.activity.permissionManager.requestCameraPermission(this.activity, new CallStatusCallback(this.activity, 5));
                return;
            case 11:
                // Without saved microphone consent, the dialog is shown first: agreeing runs code
                // 12, and declining runs code 13, which finishes the activity.
                if (!this.activity.permissionManager.hasConsent(this.activity, PermissionManager.BiometricType.MICROPHONE)) {
                    this.activity.permissionManager.showConsentDialog(this.activity, PermissionManager.BiometricType.MICROPHONE, new CallPermissionRunnable(this.activity, 12), new CallPermissionRunnable(this.activity, 13));
                    return;
                }
                Permissionner.requestPermissions(this.activity, new String[]{"android.permission.RECORD_AUDIO"}, 678006);
                return;
            case 12:
                this.activity.permissionManager.saveConsent(this.activity, PermissionManager.BiometricType.MICROPHONE);
                Permissionner.requestPermissions(this.activity, new String[]{"android.permission.RECORD_AUDIO"}, 678006);
                return;
            case 13:
                this.activity.finish();
                return;
            case 14:
                this.activity.finish();
                return;
            default:
                // Any code above 14, such as 15 posted by CallPermissionCallback after a second
                // microphone denial, shows the microphone permission dialog.
                this.activity.showPermissionDialog("麦克风", androidx.camera.core.processing.ProcessingTask.DEFAULT_CALL_TASK);
                return;
        }
    }

    public CallPermissionRunnable(CallActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }
}
