/*
 * Runs one of three deferred UI actions chosen by taskType, on a target whose type must match that
 * case. Values 0 and 1 expect a ChatListAdapter and either scroll it to the bottom or post a
 * refresh. Any other value expects a RenameConversationFragment and focuses its name field.
 */
package com.meituan.longcat.android.conversation;

import android.view.View;

public final class AdapterActionRunnable implements Runnable {
    public final Object target;
    public final int taskType;

    public AdapterActionRunnable(Object target, int taskType) {
        this.taskType = taskType;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                ((ChatListAdapter) this.target).scrollController.scrollToBottom();
                return;
            case 1:
                ((ChatListAdapter) this.target).postUiRefresh();
                return;
            default:
                View view = ((RenameConversationFragment) this.target).nameEditText;
                if (view != null) {
                    view.requestFocus();
                    return;
                }
                return;
        }
    }
}
