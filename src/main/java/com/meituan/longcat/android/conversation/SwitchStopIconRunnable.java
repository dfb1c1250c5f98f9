/*
 * Logs the requested stop state with the caller's from tag, then passes that state to the activity
 * input panel's switchSendStop, always tagged as switchStopIcon.
 */
package com.meituan.longcat.android.conversation;

import com.meituan.longcat.android.utils.LogUtil;

public final class SwitchStopIconRunnable implements Runnable {
    public final ConversationActivity activity;
    public final boolean stop;
    public final String from;

    public SwitchStopIconRunnable(ConversationActivity activity, boolean stop, String from) {
        this.activity = activity;
        this.stop = stop;
        this.from = from;
    }

    @Override
    public final void run() {
        LogUtil.logWithTag("ConversationActivity", "ConversationActivity | switchStopIcon | " + this.stop + " | from = " + this.from);
        this.activity.inputPanelView.switchSendStop(this.stop, "switchStopIcon");
    }
}
