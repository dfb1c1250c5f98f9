package com.meituan.longcat.android.call;

import android.view.ViewGroup;

import com.sankuai.common.utils.permissionner.Permissionner;

/**
 * Follow-up steps for the consent and permission dialogs, selected by action code. Codes 1, 3, 6,
 * 7, 8, 9, 13 and 14 only close the activity.
 */
public final class CallPermissionRunnable implements Runnable {
    public final int action;
    public final CallActivity activity;

    @Override
    public final void run() {
        switch (this.action) {
            // Camera consent was accepted. Consent is saved before the request, and
            // CallStatusCallback code 2 then moves on to the microphone.
            case 0:
                CallActivity callActivity = this.activity;
                callActivity.permissionManager.saveConsent(callActivity, PermissionManager.BiometricType.CAMERA);
                this.activity.permissionManager.requestCameraPermission(this.activity, new CallStatusCallback(this.activity, 2));
                return;
            case 1:
                this.activity.finish();
                return;
            case 2:
                CallActivity callActivity2 = this.activity;
                callActivity2.permissionManager.saveConsent(callActivity2, PermissionManager.BiometricType.MICROPHONE);
                // CallStatusCallback code 3 starts an audio-only conversation on grant.
                this.activity.permissionManager.requestMicrophonePermission(this.activity, new CallStatusCallback(this.activity, 3));
                return;
            case 3:
                this.activity.finish();
                return;
            case 4:
                CallActivity callActivity3 = this.activity;
                // Records where the local video lives so CallButtonListener can move it to the
                // floating window. If the parent is not a ViewGroup, the earlier values stay.
                if (callActivity3.localVideoView.getParent() instanceof ViewGroup) {
                    callActivity3.savedParent = (ViewGroup) callActivity3.localVideoView.getParent();
                    callActivity3.savedLayoutParams = callActivity3.localVideoView.getLayoutParams();
                    return;
                }
                return;
            case 5:
                CallActivity callActivity4 = this.activity;
                // Ends the call only when no remote user remains, which includes a count of zero
                // or below.
                if (callActivity4.remoteUserCount.get() <= 0) {
                    callActivity4.endCall();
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
            // Same as code 0, but the callback toggles the camera instead of continuing the call
            // start.
            case 10:
                CallActivity callActivity5 = this.activity;
                callActivity5.permissionManager.saveConsent(callActivity5, PermissionManager.BiometricType.CAMERA);
                this.activity.permissionManager.requestCameraPermission(this.activity, new CallStatusCallback(this.activity, 5));
                return;
            case 11:
                CallActivity callActivity6 = this.activity;
                // Without saved consent, the consent dialog comes first; its accept step is code
                // 12 and its decline step is code 13.
                if (!callActivity6.permissionManager.hasConsent(callActivity6, PermissionManager.BiometricType.MICROPHONE)) {
                    CallActivity callActivity7 = this.activity;
                    callActivity7.permissionManager.showConsentDialog(callActivity7, PermissionManager.BiometricType.MICROPHONE, new CallPermissionRunnable(callActivity7, 12), new CallPermissionRunnable(callActivity7, 13));
                    return;
                }
                Permissionner.requestPermissions(callActivity6, new String[]{"android.permission.RECORD_AUDIO"}, 678006);
                return;
            case 12:
                CallActivity callActivity8 = this.activity;
                callActivity8.permissionManager.saveConsent(callActivity8, PermissionManager.BiometricType.MICROPHONE);
                Permissionner.requestPermissions(callActivity8, new String[]{"android.permission.RECORD_AUDIO"}, 678006);
                return;
            case 13:
                this.activity.finish();
                return;
            case 14:
                this.activity.finish();
                return;
            // Code 15 and any other code show the microphone permission dialog.
            default:
                CallActivity callActivity9 = this.activity;
                callActivity9.showPermissionDialog("麦克风", androidx.camera.core.processing.ProcessingTask.DEFAULT_CALL_TASK);
                return;
        }
    }

    public CallPermissionRunnable(CallActivity callActivity, int i) {
        this.action = i;
        this.activity = callActivity;
    }
}
