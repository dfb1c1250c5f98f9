package com.meituan.longcat.android.conversation;

import com.meituan.longcat.android.utils.LogUtil;

import java.lang.ref.WeakReference;

/**
 * Switches the input panel between its send and stop states; from only names the caller in the
 * log.
 */
public final class SwitchStopIconRunnable implements Runnable {
    public final ConversationActivity activity;
    public final boolean stop;
    public final String from;

    public SwitchStopIconRunnable(ConversationActivity conversationActivity, boolean z, String str) {
        this.activity = conversationActivity;
        this.stop = z;
        this.from = str;
    }

    @Override
    public final void run() {
        ConversationActivity conversationActivity = this.activity;
        boolean z = this.stop;
        String str = this.from;
        WeakReference<ConversationActivity> weakReference = ConversationActivity.activityRef;
        LogUtil.logWithTag("ConversationActivity", "ConversationActivity | switchStopIcon | " + z + " | from = " + str);
        // The panel always gets "switchStopIcon" as its tag, not the caller's from value.
        conversationActivity.inputPanelView.switchSendStop(z, "switchStopIcon");
    }
}
