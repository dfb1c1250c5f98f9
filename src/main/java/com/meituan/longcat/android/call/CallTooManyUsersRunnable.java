/*
 * Handles the too-many-users outcome of creating a conversation. Action 0 shows a short toast with
 * the too_many_users string, and any other code finishes the activity. Both work through the
 * activity held by the ConversationCreateCallback.
 */
package com.meituan.longcat.android.call;

import android.widget.Toast;

import com.meituan.longcat.android.R;

public final class CallTooManyUsersRunnable implements Runnable {
    public final int action;
    /**
     * Only its activity field is used, and it is read when the runnable runs.
     */
    public final CallActivity.ConversationCreateCallback listener;

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                Toast.makeText(this.listener.activity, R.string.too_many_users, Toast.LENGTH_SHORT).show();
                return;
            default:
                this.listener.activity.finish();
                return;
        }
    }

    public CallTooManyUsersRunnable(CallActivity.ConversationCreateCallback listener, int action) {
        this.action = action;
        this.listener = listener;
    }
}
