/*
 * Start step of a push-to-talk press on ConversationActivity. It acts only if the session is still
 * started with the same startTimeMillis as the press it was made for, so a press that has ended or
 * been replaced makes it a no-op. On a match it sets the session's canceled flag under the session
 * lock, logs the press-to-start delay, activates the voice popup, shows the hint unless the
 * session is locked, and starts asrCallback.
 */
package com.meituan.longcat.android.conversation;

import android.os.SystemClock;
import android.util.Log;

import android.support.v4.media.LogTextBuilder;

import com.meituan.longcat.android.R;

public final class VoicePressStartRunnable implements Runnable {
    public final ConversationActivity listener;
    /**
     * Start time of the press this runnable belongs to, which is compared against the session's
     * startTimeMillis.
     */
    public final long pressTime;

    public VoicePressStartRunnable(ConversationActivity listener, long pressTime) {
        this.listener = listener;
        this.pressTime = pressTime;
    }

    @Override
    public final void run() {
        ConversationActivity activity = this.listener;
        VoiceInputSessionState voiceInputSessionState = activity.voiceInputSession;
        long j = this.pressTime;
        boolean z = false;
        // Only start when the same press is still active
        synchronized (voiceInputSessionState) {
            if (!voiceInputSessionState.started || voiceInputSessionState.startTimeMillis != j) {
                z = false;
            } else {
                voiceInputSessionState.canceled = true;
                z = true;
            }
        }
        if (z) {
            Log.i("PTTTiming", LogTextBuilder.newBuilder("press->start(ms)=").append(SystemClock.elapsedRealtime() - activity.voiceStartTime).toString());
            activity.voicePopupView.setActive(true);
            VoiceInputSessionState voiceInputSessionState2 = activity.voiceInputSession;
            synchronized (voiceInputSessionState2) {
                // locked is read under the same session lock as the other session fields.
                z = voiceInputSessionState2.locked;
            }
            if (!z) {
                activity.voiceInputHint.setText(R.string.voice_input_hint);
            }
            activity.asrCallback.start();
        }
    }
}
