/*
 * Handles two click roles on the conversation screen, chosen by type: 0 counts rapid taps and
 * uploads logs after seven, and any other value scrolls the chat list to its last item. Tap state
 * lives in the activity's sessionCounter and lastEventTime fields, so it persists across listener
 * instances.
 */
package com.meituan.longcat.android.conversation;

import android.view.View;

import com.meituan.longcat.android.R;
import com.meituan.longcat.android.utils.LogUtil;
import com.meituan.longcat.android.utils.ToastUtils;

/**
 * 合并点击监听器，用于 ConversationActivity（连点计数 = type 0, 置底滚动 = type 1）
 */
public final class ConversationClickListener implements View.OnClickListener {

    public final int type;
    public final ConversationActivity activity;

    public ConversationClickListener(ConversationActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0: // tap counter
                long now = System.currentTimeMillis();
                // seven taps within 3 seconds of the first one report the log
                if (activity.sessionCounter != 0 && now - activity.lastEventTime <= 3000) {
                    activity.sessionCounter++;
                    if (activity.sessionCounter >= 7) {
                        LogUtil.uploadLogs();
                        ToastUtils.showToast(activity, activity.getString(R.string.report_success), null, 0);
                        // Zeroing the counter forces the next tap into the restart branch.
                        activity.sessionCounter = 0;
                        activity.lastEventTime = 0L;
                    }
                } else {
                    // Starts a new sequence when none is running or the window has expired; with a
                    // first tap at 1000 ms, a tap at 4000 ms still counts but one at 4001 ms
                    // restarts at 1.
                    activity.sessionCounter = 1;
                    activity.lastEventTime = now;
                }
                break;
            default: // jump to latest
                if (activity.chatListView != null && activity.chatListAdapter != null) {
                    int itemCount = activity.chatListAdapter.getItemCount();
                    if (itemCount > 0) {
                        activity.chatListView.smoothScrollToPosition(itemCount - 1);
                    }
                }
                if (activity.chatListAdapter != null) {
                    // Runs even when the list view is missing, as long as the adapter exists.
                    activity.chatListAdapter.scrollController.reset();
                }
                break;
        }
    }
}
