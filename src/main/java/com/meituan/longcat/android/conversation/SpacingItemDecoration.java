/*
 * Adds a fixed gap above every item of a RecyclerView, the first one included, by reporting only a
 * top offset; the other three offsets stay zero.
 */
package com.meituan.longcat.android.conversation;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Gap height in pixels, as item offsets are measured in pixels.
     */
    public final int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
        // Only the top edge of each item gets the spacing
        outRect.top = spacing;
    }
}
