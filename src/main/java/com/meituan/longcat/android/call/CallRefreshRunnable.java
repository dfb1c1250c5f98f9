package com.meituan.longcat.android.call;

/**
 * Every action code ends the call.
 */
public final class CallRefreshRunnable implements Runnable {
    public final int action;
    public final CallActivity.AudioFocusCallback listener;

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                CallActivity callActivity = this.listener.activity;
                callActivity.endCall();
                return;
            default:
                CallActivity callActivity2 = this.listener.activity;
                callActivity2.endCall();
                return;
        }
    }

    public CallRefreshRunnable(CallActivity.AudioFocusCallback listener, int i) {
        this.action = i;
        this.listener = listener;
    }
}
