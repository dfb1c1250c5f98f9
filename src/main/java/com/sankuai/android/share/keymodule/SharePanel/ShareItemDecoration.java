/*
 * Adds an 8dp left inset before the first share item and an 8dp right inset after the last, so the
 * row has padding only at its ends.
 */
package com.sankuai.android.share.keymodule.SharePanel;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sankuai.android.share.common.util.ImageUtil;

public class ShareItemDecoration extends RecyclerView.ItemDecoration{
    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        // With a single item only the left inset applies, because the last-item check is an else
        // branch.
        if (itemPosition == 0) {
            outRect.left = ImageUtil.dpToPx(view.getContext(), 8.0F);
        } else if (itemPosition == parent.getAdapter().getItemCount() - 1){
            outRect.right = ImageUtil.dpToPx(view.getContext(), 8.0F);
        }
    }
}
