/*
 * Translates Android audio focus changes into calls on the controller's callback. Each of the four
 * handled focus codes is logged under one tag and forwarded to its matching callback method. Any
 * other code returns without effect.
 */
package com.meituan.longcat.android.call;

import android.media.AudioManager;

import com.meituan.longcat.android.utils.LogUtil;

public final class CallAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    /**
     * The controller's callback field is read on every focus change, so whatever callback it holds
     * at that moment receives the event.
     */
    public final CallAudioFocusController controller;

    /**
     * Maps the four AudioManager focus changes handled below to controller callbacks. Any other
     * value, such as the transient gain codes, is ignored.
     */
    @Override
    public final void onAudioFocusChange(int focusChange) {
        // The checks run from the mildest loss to a gain. For example,
        // AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK fails the first test and reaches onFocusLossCanDuck
        // at the bottom of the method.
        CallAudioFocusController callAudioFocusController = this.controller;
        if (focusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            if (focusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                if (focusChange != AudioManager.AUDIOFOCUS_LOSS) {
                    if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                        LogUtil.logWithTag("CallAudioFocusCtrl", "AudioFocus: GAIN - 重新获得音频焦点");
                        callAudioFocusController.callback.onFocusGain();
                        return;
                    }
                    // Unhandled codes such as AUDIOFOCUS_GAIN_TRANSIENT end here without logging
                    // or calling the controller.
                    return;
                }
                LogUtil.logWithTag("CallAudioFocusCtrl", "AudioFocus: LOSS - 永久失去音频焦点");
                callAudioFocusController.callback.onFocusLossPermanent();
                return;
            }
            LogUtil.logWithTag("CallAudioFocusCtrl", "AudioFocus: LOSS_TRANSIENT - 暂时失去音频焦点");
            callAudioFocusController.callback.onFocusLossTransient();
            return;
        }
        LogUtil.logWithTag("CallAudioFocusCtrl", "AudioFocus: LOSS_TRANSIENT_CAN_DUCK - 可以降低音量");
        callAudioFocusController.callback.onFocusLossCanDuck();
    }

    public CallAudioFocusListener(CallAudioFocusController callAudioFocusController) {
        this.controller = callAudioFocusController;
    }
}
