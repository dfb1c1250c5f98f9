package com.meituan.longcat.android.call;

/**
 * Steps of the microphone consent flow for a call start. withVideo is carried through to
 * startConversation. Codes 1, 3 and any code from 5 up start the conversation.
 */
public final class CallMicrophoneRunnable implements Runnable {
    public final int action;
    public final CallActivity activity;
    public final boolean withVideo;

    @Override
    public final void run() {
        switch (this.action) {
            // Consent was accepted. If the request is then denied, CallPermissionCallback code 1
            // shows the consent dialog again (code 2 here).
            case 0:
                CallActivity callActivity = this.activity;
                boolean z = this.withVideo;
                callActivity.permissionManager.saveConsent(callActivity, PermissionManager.BiometricType.MICROPHONE);
                this.activity.permissionManager.requestMicrophonePermission(this.activity, new CallPermissionCallback(this.activity, z, 1));
                return;
            case 1:
                CallActivity callActivity2 = this.activity;
                boolean z2 = this.withVideo;
                callActivity2.startConversation(z2);
                return;
            case 2:
                CallActivity callActivity3 = this.activity;
                boolean z3 = this.withVideo;
                // Accepting runs code 4 and declining runs CallPermissionRunnable code 14, which
                // closes the activity.
                callActivity3.permissionManager.showConsentDialog(callActivity3, PermissionManager.BiometricType.MICROPHONE, new CallMicrophoneRunnable(callActivity3, z3, 4), new CallPermissionRunnable(callActivity3, 14));
                return;
            case 3:
                CallActivity callActivity4 = this.activity;
                boolean z4 = this.withVideo;
                callActivity4.startConversation(z4);
                return;
            case 4:
                CallActivity callActivity5 = this.activity;
                boolean z5 = this.withVideo;
                callActivity5.permissionManager.saveConsent(callActivity5, PermissionManager.BiometricType.MICROPHONE);
                // This time a denial leads to the permission dialog instead of another consent
                // dialog.
                this.activity.permissionManager.requestMicrophonePermission(this.activity, new CallPermissionCallback(this.activity, z5, 2));
                return;
            default:
                CallActivity callActivity6 = this.activity;
                boolean z6 = this.withVideo;
                callActivity6.startConversation(z6);
                return;
        }
    }

    public CallMicrophoneRunnable(CallActivity callActivity, boolean z, int i) {
        this.action = i;
        this.activity = callActivity;
        this.withVideo = z;
    }
}
