package com.meituan.longcat.android.conversation.viewholder;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.longcat.android.common.markdown.XMNotTableEntry;
import com.meituan.longcat.android.conversation.callback.OnItemEventListener;
import com.meituan.longcat.android.conversation.pojo.UIMessageTypeEnum;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;

import org.commonmark.node.Node;

public final class TextLongPressListener implements XMNotTableEntry.NotTableContentTouchCallback {
    public final boolean selectable;
    public final int position;
    public final OnItemEventListener listener;
    public final RecyclerView recyclerView;
    public final UITextMessage message;
    public final int variant;

    /**
     * Message, position and selectable are fixed at construction. A rebound item needs a new
     * listener, or a long press reports the old values.
     */
    public TextLongPressListener(OnItemEventListener onItemEventListener, RecyclerView recyclerView, UITextMessage uITextMessage, int i, boolean z, int i2) {
        this.variant = i2;
        this.listener = onItemEventListener;
        this.recyclerView = recyclerView;
        this.message = uITextMessage;
        this.position = i;
        this.selectable = z;
    }

    @Override
    public final void onLongPress(Node node, View view, MotionEvent motionEvent, int i) {
        switch (this.variant) {
            case 0:
                int i1 = DeepResearchProcessViewHolder.DEFAULT_STATE;
                // getRawX and getRawY are screen coordinates, not view-relative, and are truncated
                // to int. Both variants report RECEIVE_TEXT.
                this.listener.onItemLongClick(this.recyclerView, this.message, this.position, (int) motionEvent.getRawX(), (int) motionEvent.getRawY(), UIMessageTypeEnum.RECEIVE_TEXT, this.selectable);
                return;
            default:
                int i2 = ReceiveMessageViewHolder.defaultPosition;
                this.listener.onItemLongClick(this.recyclerView, this.message, this.position, (int) motionEvent.getRawX(), (int) motionEvent.getRawY(), UIMessageTypeEnum.RECEIVE_TEXT, this.selectable);
                return;
        }
    }
}
