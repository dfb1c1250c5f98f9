/*
 * Ends the call through the activity reached from an AudioFocusCallback. Every action code does
 * the same thing.
 */
package com.meituan.longcat.android.call;

public final class CallRefreshRunnable implements Runnable {
    public final int action;
    /**
     * Only its activity field is used, and it is read when the runnable runs.
     */
    public final CallActivity.AudioFocusCallback listener;

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                this.listener.activity.endCall();
                return;
            default:
                this.listener.activity.endCall();
                return;
        }
    }

    public CallRefreshRunnable(CallActivity.AudioFocusCallback listener, int action) {
        this.action = action;
        this.listener = listener;
    }
}
