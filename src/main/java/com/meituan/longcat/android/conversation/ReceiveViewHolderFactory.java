/*
 * Creates the holder for a received-message row, and viewType picks the class: 0 image series, 1
 * plain received message, 2 deep-research process, and any other value a single image. Each layout
 * is inflated from the adapter's context with the parent used only for layout params, because
 * RecyclerView requires the item view to stay unattached. Every holder gets the adapter's item
 * event listener, and only the received-message holder also gets the adapter's scroll controller.
 */
package com.meituan.longcat.android.conversation;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.longcat.android.R;
import com.meituan.longcat.android.conversation.registry.MessageTypeRegistry;
import com.meituan.longcat.android.conversation.viewholder.BaseReceiveViewHolder;
import com.meituan.longcat.android.conversation.viewholder.DeepResearchProcessViewHolder;
import com.meituan.longcat.android.conversation.viewholder.ImageMessageViewHolder;
import com.meituan.longcat.android.conversation.viewholder.ImageSeriesMessageViewHolder;
import com.meituan.longcat.android.conversation.viewholder.ReceiveMessageViewHolder;

public final class ReceiveViewHolderFactory implements MessageTypeRegistry.ViewHolderFactory {
    public final ChatListAdapter adapter;
    public final BaseReceiveViewHolder.OnGetLastUserMessageCallback lastUserMessageCallback;
    /**
     * This is the index for this factory's own switch, and its values do not match the viewType
     * numbering in MessageViewHolderBinder.
     */
    public final int viewType;

    public ReceiveViewHolderFactory(ChatListAdapter adapter, BaseReceiveViewHolder.OnGetLastUserMessageCallback lastUserMessageCallback, int viewType) {
        this.viewType = viewType;
        this.adapter = adapter;
        this.lastUserMessageCallback = lastUserMessageCallback;
    }

    @Override
    public final RecyclerView.ViewHolder create(ViewGroup viewGroup) {
        BaseReceiveViewHolder baseReceiveViewHolder;
        switch (this.viewType) {
            case 0:
                baseReceiveViewHolder = new ImageSeriesMessageViewHolder(LayoutInflater.from(this.adapter.context).inflate(R.layout.view_chat_item_image_series, viewGroup, false), this.adapter.itemEventListener);
                // The callback is assigned after construction, so the holder's constructor runs
                // before it is set.
                baseReceiveViewHolder.lastUserMessageCallback = this.lastUserMessageCallback;
                return baseReceiveViewHolder;
            case 1:
                baseReceiveViewHolder = new ReceiveMessageViewHolder(LayoutInflater.from(this.adapter.context).inflate(R.layout.view_chat_item_received, viewGroup, false), this.adapter.itemEventListener, this.adapter.scrollController);
                baseReceiveViewHolder.lastUserMessageCallback = this.lastUserMessageCallback;
                return baseReceiveViewHolder;
            case 2:
                baseReceiveViewHolder = new DeepResearchProcessViewHolder(LayoutInflater.from(this.adapter.context).inflate(R.layout.view_chat_item_deep_research_process_layout, viewGroup, false), this.adapter.itemEventListener);
                baseReceiveViewHolder.lastUserMessageCallback = this.lastUserMessageCallback;
                return baseReceiveViewHolder;
            default:
                baseReceiveViewHolder = new ImageMessageViewHolder(LayoutInflater.from(this.adapter.context).inflate(R.layout.view_chat_item_image, viewGroup, false), this.adapter.itemEventListener);
                baseReceiveViewHolder.lastUserMessageCallback = this.lastUserMessageCallback;
                return baseReceiveViewHolder;
        }
    }
}
