/*
 * When run, hides the holder's control container, or does nothing if that view is null; as a
 * Runnable it can be posted to run later.
 */
package com.meituan.longcat.android.conversation.viewholder;

import android.view.View;

public final class HideViewRunnable implements Runnable {

    public final ReceiveMessageViewHolder holder;

    public HideViewRunnable(ReceiveMessageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        View container = holder.controlContainer;
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }
}
