/*
 * Records the screen position of a finger press for three holder kinds. The type picks the kind
 * exactly as in ItemLongClickListener: 0 is an image in an image message, 1 is a deep-research
 * message, and any other value is a sent message. The stored point is read again when the
 * long-click menu is shown.
 */
package com.meituan.longcat.android.conversation.viewholder;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemTouchListener implements View.OnTouchListener {

    public final RecyclerView.ViewHolder holder;
    public final int type;

    public ItemTouchListener(RecyclerView.ViewHolder holder, int type) {
        this.type = type;
        this.holder = holder;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // remember where the finger went down, for placing the long-click menu
        switch (this.type) {
            case 0:
            {
                ImageMessageViewHolder.ImageHorizontalAdapter.HorizationImgHolder imgHolder =
                        (ImageMessageViewHolder.ImageHorizontalAdapter.HorizationImgHolder) holder;
                // Only the press point is kept and later moves are ignored. Raw coordinates are
                // relative to the screen, not the view.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    imgHolder.startX = (int) event.getRawX();
                    imgHolder.startY = (int) event.getRawY();
                }
                break;
            }
            case 1:
            {
                DeepResearchViewHolder researchHolder = (DeepResearchViewHolder) holder;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    researchHolder.touchX = (int) event.getRawX();
                    researchHolder.touchY = (int) event.getRawY();
                }
                break;
            }
            default:
            {
                SendMessageViewHolder sendHolder = (SendMessageViewHolder) holder;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // For sent messages the press point goes into pendingCount (X) and retryCount
                    // (Y), the fields ItemLongClickListener passes on as coordinates.
                    sendHolder.pendingCount = (int) event.getRawX();
                    sendHolder.retryCount = (int) event.getRawY();
                }
                break;
            }
        }
        // Returning false leaves the event unconsumed, so the view's own click and long-click
        // handling still runs.
        return false;
    }
}
