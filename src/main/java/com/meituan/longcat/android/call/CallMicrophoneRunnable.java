/*
 * Runs one step of the microphone consent and permission flow for CallActivity, choosing the step
 * by the action code and carrying whether the conversation should start with video. Steps 0 and 4
 * save consent, then request the system permission with a CallPermissionCallback that posts
 * another instance back to the UI thread. Steps 1, 3 and the default start the conversation, and
 * step 2 asks for consent again.
 */
package com.meituan.longcat.android.call;

public final class CallMicrophoneRunnable implements Runnable {
    public final int action;
    public final CallActivity activity;
    public final boolean withVideo;

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                this.activity.permissionManager.saveConsent(this.activity, PermissionManager.BiometricType.MICROPHONE);
                this.activity.permissionManager.requestMicrophonePermission(this.activity, new CallPermissionCallback(this.activity, this.withVideo, 1));
                return;
            case 1:
                this.activity.startConversation(this.withVideo);
                return;
            case 2:
                // After a denial, consent is asked again: agreeing runs code 4, and declining runs
                // CallPermissionRunnable 14, which finishes the activity.
                this.activity.permissionManager.showConsentDialog(this.activity, PermissionManager.BiometricType.MICROPHONE, new CallMicrophoneRunnable(this.activity, this.withVideo, 4), new CallPermissionRunnable(this.activity, 14));
                return;
            case 3:
                this.activity.startConversation(this.withVideo);
                return;
            case 4:
                this.activity.permissionManager.saveConsent(this.activity, PermissionManager.BiometricType.MICROPHONE);
                // Callback code 2 takes the default branch there, so a second denial opens the
                // microphone permission dialog instead of asking for consent again.
                this.activity.permissionManager.requestMicrophonePermission(this.activity, new CallPermissionCallback(this.activity, this.withVideo, 2));
                return;
            default:
                this.activity.startConversation(this.withVideo);
                return;
        }
    }

    public CallMicrophoneRunnable(CallActivity activity, boolean withVideo, int action) {
        this.action = action;
        this.activity = activity;
        this.withVideo = withVideo;
    }
}
