/*
 * Sets each item's spacing in a RecyclerView laid out by a LinearLayoutManager, using a Yoga
 * node's four paddings and one spacing value. Along the scroll axis the first item gets the
 * leading padding, the last gets the trailing padding, and every other item gets spacing after it;
 * the two cross-axis paddings go on every item. For example, horizontal with left 10, right 12,
 * spacing 8 and three items gives right offsets 8, 8, 12 and left offsets 10, 0, 0.
 */
package com.sankuai.waimai.mach.component.scroller.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaNode;

public class ScrollerItemDecoration extends RecyclerView.ItemDecoration {

    public YogaNode node;
    public int spacing;

    public ScrollerItemDecoration(YogaNode node, int spacing) {
        this.node = node;
        this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // A view with no adapter position yields -1, which falls to the middle branch unless the
        // item count is 0.
        int itemPosition = parent.getChildAdapterPosition(view);
        // An unset padding counts as 0, and a fractional value is truncated by the int cast.
        int left = node.getPadding(YogaEdge.LEFT) == null ? 0 : (int) node.getPadding(YogaEdge.LEFT).value;
        int right = node.getPadding(YogaEdge.RIGHT) == null ? 0 : (int) node.getPadding(YogaEdge.RIGHT).value;
        int top = node.getPadding(YogaEdge.TOP) == null ? 0 : (int) node.getPadding(YogaEdge.TOP).value;
        int bottom = node.getPadding(YogaEdge.BOTTOM) == null ? 0 : (int) node.getPadding(YogaEdge.BOTTOM).value;

        // The cast requires the RecyclerView to use a LinearLayoutManager, such as
        // ScrollerLayoutManager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        if (layoutManager.getOrientation() == RecyclerView.HORIZONTAL) {
            // With a single item, position 0 takes this branch, so it gets spacing at its end
            // rather than the trailing padding.
            if (itemPosition == 0) {
                outRect.set(left, top, spacing, bottom);
            } else if (itemPosition == layoutManager.getItemCount() - 1) {
                outRect.set(0, top, right, bottom);
            } else {
                outRect.set(0, top, spacing, bottom);
            }
        } else {
            if (itemPosition == 0) {
                outRect.set(left, top, right, spacing);
            } else if (itemPosition == layoutManager.getItemCount() - 1) {
                outRect.set(left, 0, right, bottom);
            } else {
                outRect.set(left, 0, right, spacing);
            }
        }

    }
}
