/*
 * Turns a long press on non-table Markdown content into an item long click for one received text
 * message. It passes on the message, its adapter position, the press point on screen and whether
 * selection is allowed. All of these are captured at construction, and both variants make the same
 * call.
 */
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

    public TextLongPressListener(OnItemEventListener listener, RecyclerView recyclerView, UITextMessage message, int position, boolean selectable, int variant) {
        this.variant = variant;
        this.listener = listener;
        this.recyclerView = recyclerView;
        this.message = message;
        this.position = position;
        this.selectable = selectable;
    }

    @Override
    public final void onLongPress(Node node, View view, MotionEvent motionEvent, int position) {
        switch (this.variant) {
            case 0:
                // Raw screen coordinates are truncated to int, so 123.7 becomes 123, and the
                // message type passed is always RECEIVE_TEXT.
                this.listener.onItemLongClick(this.recyclerView, this.message, this.position, (int) motionEvent.getRawX(), (int) motionEvent.getRawY(), UIMessageTypeEnum.RECEIVE_TEXT, this.selectable);
                return;
            default:
                this.listener.onItemLongClick(this.recyclerView, this.message, this.position, (int) motionEvent.getRawX(), (int) motionEvent.getRawY(), UIMessageTypeEnum.RECEIVE_TEXT, this.selectable);
                return;
        }
    }
}
