/*
 * Turns a long press on a message row into the item listener's onItemLongClick call. The type
 * picks the holder kind: 0 is an image in an image message, 1 is a deep-research message, and any
 * other value is a sent message. The holder is cast to the kind the type names, so the two must
 * match. The coordinates passed along are the ones ItemTouchListener stored on the press, so that
 * listener must be attached to the same holder.
 */
package com.meituan.longcat.android.conversation.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.longcat.android.conversation.callback.OnItemEventListener;
import com.meituan.longcat.android.conversation.pojo.UIMessageTypeEnum;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;

public final class ItemLongClickListener implements View.OnLongClickListener {

    public final RecyclerView.ViewHolder holder;
    public final int type;

    public ItemLongClickListener(RecyclerView.ViewHolder holder, int type) {
        this.type = type;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View v) {
        switch (this.type) {
            case 0:
            {
                ImageMessageViewHolder.ImageHorizontalAdapter.HorizationImgHolder imgHolder =
                        (ImageMessageViewHolder.ImageHorizontalAdapter.HorizationImgHolder) holder;
                OnItemEventListener listener = imgHolder.listener;
                ImageMessageViewHolder messageHolder = imgHolder.owner;
                // The message, position and controls flag come from the owning image-message
                // holder, and the image is reported as a received text message.
                listener.onItemLongClick(v, messageHolder.currentMessage, messageHolder.position, imgHolder.startX,
                        imgHolder.startY, UIMessageTypeEnum.RECEIVE_TEXT, messageHolder.controlsEnabled);
                break;
            }
            case 1:
            {
                DeepResearchViewHolder researchHolder = (DeepResearchViewHolder) holder;
                researchHolder.itemEventListener.onItemLongClick(v, researchHolder.currentMessage, researchHolder.position,
                        researchHolder.touchX, researchHolder.touchY, UIMessageTypeEnum.RECEIVE_TEXT,
                        researchHolder.controlsEnabled);
                break;
            }
            default:
            {
                SendMessageViewHolder sendHolder = (SendMessageViewHolder) holder;
                OnItemEventListener listener = sendHolder.listener;
                if (listener != null) {
                    UITextMessage message = sendHolder.message;
                    if (message != null) {
                        // A sent message reports position -1 with controls disabled and uses the
                        // content text view as the anchor. pendingCount and retryCount carry the
                        // press point that ItemTouchListener stored.
                        listener.onItemLongClick(sendHolder.contentText, message, -1, sendHolder.pendingCount,
                                sendHolder.retryCount, UIMessageTypeEnum.SEND, false);
                    }
                }
                break;
            }
        }
        // Returning true marks the long press as consumed, so no normal click follows it.
        return true;
    }
}
