package com.meituan.longcat.android.call;

import com.meituan.longcat.android.utils.LogUtil;

/**
 * Audio focus callbacks. Permanent and transient loss post refresh runnables on the UI thread.
 * Gain and duck only log.
 */
class CallActivity$6 implements CallAudioFocusController.Callback {

    public final CallActivity activity;

    @Override
    public final void onFocusGain() {
        LogUtil.logWithTag("CallActivity", "Call AudioFocus: GAIN - 重新获得音频焦点");
    }

    @Override
    public final void onFocusLossPermanent() {
        LogUtil.logWithTag("CallActivity", "Call AudioFocus: LOSS - 永久失去音频焦点");
        activity.runOnUiThread(new CallRefreshRunnable(this, 0));
    }

    @Override
    public final void onFocusLossTransient() {
        LogUtil.logWithTag("CallActivity", "Call AudioFocus: LOSS_TRANSIENT - 暂时失去音频焦点");
        activity.runOnUiThread(new CallRefreshRunnable(this, 1));
    }

    @Override
    public final void onFocusLossCanDuck() {
        LogUtil.logWithTag("CallActivity", "Call AudioFocus: LOSS_TRANSIENT_CAN_DUCK - 其他音源可降低音量");
    }

    public CallActivity$6(CallActivity callActivity) {
        this.activity = callActivity;
    }
}
