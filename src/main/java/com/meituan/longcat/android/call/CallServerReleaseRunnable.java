/*
 * Reacts to the server releasing the call. Action 0 shows a long toast with the onServerRelease
 * string, and any other code finishes the activity.
 */
package com.meituan.longcat.android.call;

import android.widget.Toast;

import com.meituan.longcat.android.R;

public final class CallServerReleaseRunnable implements Runnable {
    public final int action;
    /**
     * Holds the CallActivity, which serves both as the Context for the toast and as the activity
     * to finish.
     */
    public final CallActivity listener;

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                Toast.makeText(this.listener, this.listener.getResources().getString(R.string.onServerRelease), Toast.LENGTH_LONG).show();
                return;
            default:
                this.listener.finish();
                return;
        }
    }

    public CallServerReleaseRunnable(CallActivity listener, int action) {
        this.action = action;
        this.listener = listener;
    }
}
