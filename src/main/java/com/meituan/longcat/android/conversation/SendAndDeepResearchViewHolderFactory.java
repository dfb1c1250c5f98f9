/*
 * Creates the holder for a sent message when viewType is 0 and for a deep-research result for any
 * other value. Each layout is inflated from the adapter's context without being attached to the
 * parent.
 */
package com.meituan.longcat.android.conversation;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.longcat.android.R;
import com.meituan.longcat.android.conversation.registry.MessageTypeRegistry;
import com.meituan.longcat.android.conversation.viewholder.DeepResearchViewHolder;
import com.meituan.longcat.android.conversation.viewholder.SendMessageViewHolder;

public final class SendAndDeepResearchViewHolderFactory implements MessageTypeRegistry.ViewHolderFactory {
    public final ChatListAdapter adapter;
    public final int viewType;

    public SendAndDeepResearchViewHolderFactory(ChatListAdapter adapter, int viewType) {
        this.viewType = viewType;
        this.adapter = adapter;
    }

    @Override
    public final RecyclerView.ViewHolder create(ViewGroup viewGroup) {
        switch (this.viewType) {
            case 0:
                // The send holder gets no event listener here; MessageViewHolderBinder sets it
                // from the adapter on each bind.
                return new SendMessageViewHolder(LayoutInflater.from(this.adapter.context).inflate(R.layout.view_chat_item_send, viewGroup, false));
            default:
                return new DeepResearchViewHolder(LayoutInflater.from(this.adapter.context).inflate(R.layout.view_chat_item_deep_research_layout, viewGroup, false), this.adapter.itemEventListener);
        }
    }
}
