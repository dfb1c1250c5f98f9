package com.meituan.longcat.android.call;

/**
 * Handles a microphone permission result for a call start. withVideo is passed through to
 * startConversation. Every outcome is posted with runOnUiThread, so the follow-up runs on the UI
 * thread whichever thread delivers the result.
 */
public final class CallPermissionCallback implements PermissionManager.PermissionCallback {
    public final int action;
    public final CallActivity activity;
    public final boolean withVideo;

    @Override
    public final void onResult(boolean z) {
        switch (this.action) {
            // A denial moves to the consent check and a direct RECORD_AUDIO request (code 11).
            case 0:
                CallActivity callActivity = this.activity;
                boolean z2 = this.withVideo;
                if (z) {
                    callActivity.runOnUiThread(new CallMicrophoneRunnable(callActivity, z2, 3));
                    return;
                } else {
                    callActivity.runOnUiThread(new CallPermissionRunnable(callActivity, 11));
                    return;
                }
            // A denial shows the microphone consent dialog again.
            case 1:
                CallActivity callActivity2 = this.activity;
                boolean z3 = this.withVideo;
                if (z) {
                    callActivity2.runOnUiThread(new CallMicrophoneRunnable(callActivity2, z3, 1));
                    return;
                } else {
                    callActivity2.runOnUiThread(new CallMicrophoneRunnable(callActivity2, z3, 2));
                    return;
                }
            // A denial opens the microphone permission dialog (code 15).
            default:
                CallActivity callActivity3 = this.activity;
                boolean z4 = this.withVideo;
                if (z) {
                    callActivity3.runOnUiThread(new CallMicrophoneRunnable(callActivity3, z4, 5));
                    return;
                } else {
                    callActivity3.runOnUiThread(new CallPermissionRunnable(callActivity3, 15));
                    return;
                }
        }
    }

    public CallPermissionCallback(CallActivity callActivity, boolean z, int i) {
        this.action = i;
        this.activity = callActivity;
        this.withVideo = z;
    }
}
