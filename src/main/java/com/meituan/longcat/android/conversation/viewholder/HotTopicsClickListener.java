/*
 * Handles the two hot-topic buttons of a received message. Type 0 dismisses the hot topics and any
 * other type asks for a new set. Both reach the conversation presenter through the item view's
 * context, which must implement IConversationView for that step to happen. Each path logs its own
 * click statistic.
 */
package com.meituan.longcat.android.conversation.viewholder;

import android.view.View;

import com.meituan.longcat.android.conversation.IConversationPresenter;
import com.meituan.longcat.android.conversation.IConversationView;
import com.meituan.longcat.android.conversation.ipresenter.IHotTopicsManager;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.meituan.longcat.android.utils.CIPStorageUtil;
import com.meituan.longcat.android.utils.StatisticsUtils;

public final class HotTopicsClickListener implements View.OnClickListener {

    public final ReceiveMessageViewHolder holder;
    public final int type;

    public HotTopicsClickListener(ReceiveMessageViewHolder holder, int type) {
        this.type = type;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        switch (this.type) {
            case 0:
            {
                // The current conversation id is read from storage, and falls back to an empty
                // string if none was saved.
                String conversationId = CIPStorageUtil.getInstance().getString("conversationId", "");
                if (holder.itemView.getContext() instanceof IConversationView) {
                    IConversationPresenter presenter = ((IConversationView) holder.itemView.getContext()).getPresenter();
                    if (presenter != null) {
                        // The dismissal is stored per conversation, then the row at the holder's
                        // adapter position is refreshed so it can redraw without topics.
                        presenter.setHotTopicsDismissedForConversation(conversationId, true);
                        presenter.notifyData(holder.getAdapterPosition());
                    }
                }
                // The container is hidden even when no presenter is found, so the tap always has a
                // visible effect.
                holder.hotTopicContainer.setVisibility(android.view.View.GONE);
                StatisticsUtils.logClick(holder, "b_smartassistant_ry1uzpwv_mc", null);
                break;
            }
            default:
            {
                UITextMessage message = holder.currentMessage;
                // The requested flag blocks repeated taps: while it is set, further taps do
                // nothing and no second request is sent.
                if (message != null && !message.isHotTopicsRequested()) {
                    // Old topics are cleared and the flag is set before the request, so the row
                    // shows the refresh animation instead of stale topics.
                    message.setHotTopics(null);
                    message.setHotTopicsRequested(true);
                    holder.startRefreshAnimation();
                    if (holder.itemView.getContext() instanceof IConversationView) {
                        IHotTopicsManager manager = ((IConversationView) holder.itemView.getContext()).getPresenter();
                        if (manager != null) {
                            // The presenter doubles as the hot-topics manager, and the request is
                            // keyed by the holder's position field rather than getAdapterPosition.
                            manager.requestHotTopicsForMsg(message, holder.position);
                        }
                    }
                    StatisticsUtils.logClick(holder, "b_smartassistant_ujljt8qi_mc", null);
                }
                break;
            }
        }
    }
}
