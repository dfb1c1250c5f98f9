/*
 * Gives a pressed share item visual feedback by dimming its whole row view to half opacity on
 * touch down and restoring full opacity on release or cancel.
 */
package com.sankuai.android.share.keymodule.SharePanel;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemTouchAlphaListener implements View.OnTouchListener {

    public final RecyclerView.ViewHolder viewHolder;

    public ItemTouchAlphaListener(RecyclerView.ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                viewHolder.itemView.setAlpha(0.5F);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                viewHolder.itemView.setAlpha(1.0F);
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view's click listener still receives
        // the tap.
        return false;
    }
}
