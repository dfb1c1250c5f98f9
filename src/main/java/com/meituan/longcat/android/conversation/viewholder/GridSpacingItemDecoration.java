/*
 * Spaces a two-column grid evenly: outer edges get full spacing, the column gap is split between
 * neighbours, and only the first row gets top spacing.
 */
package com.meituan.longcat.android.conversation.viewholder;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int spanCount = 2; // 列数
    public int spacing;       // 间隔值（像素）

    public GridSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        int column = position % spanCount;

        // 列间间隔
        outRect.left = spacing - column * spacing / spanCount;
        // For example, with spacing 12, column 0 gets left 12 and right 6, and column 1 gets left
        // 6 and right 12, so the middle gap totals 12.
        outRect.right = (column + 1) * spacing / spanCount;

        // 行间间隔
        if (position < spanCount) { // 第一行
            outRect.top = spacing;
        }
        outRect.bottom = spacing; // 所有项的下方间隔
    }
}
