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

/**
 * Received-message holders: 0 is an image series, 1 a text reply, 2 a deep-research process, and
 * any other value a single image. This numbering is local to this factory and differs from
 * MessageViewHolderBinder, where 0 binds a single image.
 */
public final class ReceiveViewHolderFactory implements MessageTypeRegistry.ViewHolderFactory {
    public final ChatListAdapter adapter;
    public final BaseReceiveViewHolder.OnGetLastUserMessageCallback lastUserMessageCallback;
    public final int viewType;

    public ReceiveViewHolderFactory(ChatListAdapter adapter, BaseReceiveViewHolder.OnGetLastUserMessageCallback onGetLastUserMessageCallback, int i) {
        this.viewType = i;
        this.adapter = adapter;
        this.lastUserMessageCallback = onGetLastUserMessageCallback;
    }

    @Override
    public final RecyclerView.ViewHolder create(ViewGroup viewGroup) {
        // One variable is shared by all cases. Each case fills it and returns it once
        // lastUserMessageCallback is set.
        BaseReceiveViewHolder baseReceiveViewHolder;
        switch (this.viewType) {
            case 0:
                ChatListAdapter chatListAdapter = this.adapter;
                BaseReceiveViewHolder.OnGetLastUserMessageCallback onGetLastUserMessageCallback = this.lastUserMessageCallback;
                baseReceiveViewHolder = new ImageSeriesMessageViewHolder(LayoutInflater.from(chatListAdapter.context).inflate(R.layout.view_chat_item_image_series, viewGroup, false), chatListAdapter.itemEventListener);
                // The callback is assigned only after construction, so it is still null while the
                // holder's constructor runs. The constructor must not rely on it.
                baseReceiveViewHolder.lastUserMessageCallback = onGetLastUserMessageCallback;
                return baseReceiveViewHolder;
            case 1:
                ChatListAdapter chatListAdapter2 = this.adapter;
                BaseReceiveViewHolder.OnGetLastUserMessageCallback onGetLastUserMessageCallback2 = this.lastUserMessageCallback;
                // Only the text reply holder receives the adapter's scrollController.
                baseReceiveViewHolder = new ReceiveMessageViewHolder(LayoutInflater.from(chatListAdapter2.context).inflate(R.layout.view_chat_item_received, viewGroup, false), chatListAdapter2.itemEventListener, chatListAdapter2.scrollController);
                baseReceiveViewHolder.lastUserMessageCallback = onGetLastUserMessageCallback2;
                return baseReceiveViewHolder;
            case 2:
                ChatListAdapter chatListAdapter3 = this.adapter;
                BaseReceiveViewHolder.OnGetLastUserMessageCallback onGetLastUserMessageCallback3 = this.lastUserMessageCallback;
                baseReceiveViewHolder = new DeepResearchProcessViewHolder(LayoutInflater.from(chatListAdapter3.context).inflate(R.layout.view_chat_item_deep_research_process_layout, viewGroup, false), chatListAdapter3.itemEventListener);
                baseReceiveViewHolder.lastUserMessageCallback = onGetLastUserMessageCallback3;
                return baseReceiveViewHolder;
            default:
                ChatListAdapter chatListAdapter4 = this.adapter;
                BaseReceiveViewHolder.OnGetLastUserMessageCallback onGetLastUserMessageCallback4 = this.lastUserMessageCallback;
                baseReceiveViewHolder = new ImageMessageViewHolder(LayoutInflater.from(chatListAdapter4.context).inflate(R.layout.view_chat_item_image, viewGroup, false), chatListAdapter4.itemEventListener);
                baseReceiveViewHolder.lastUserMessageCallback = onGetLastUserMessageCallback4;
                return baseReceiveViewHolder;
        }
    }
}
