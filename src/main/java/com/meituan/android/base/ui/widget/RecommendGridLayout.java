/*
 * Arranges up to four children as a grid of two columns and two rows. The constructor reads
 * rowPadding and columnPadding from the theme style and falls back to dimension resources.
 * onMeasure gives each child exactly half the width left after columnPadding and sums the row
 * heights. onLayout places the children row by row from those measured sizes. Children past the
 * fourth are neither measured nor laid out.
 */
package com.meituan.android.base.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.common.ui.R;

public class RecommendGridLayout extends ViewGroup {

    public int rowPadding;
    public int columnPadding;

    public RecommendGridLayout(Context context) {
        super(context, null, R.attr.recommendGridLayout);
        Resources resources = getResources();
        Context obj = context;
        TypedArray typedArray = obj.obtainStyledAttributes(null, R.styleable.RecommendGridLayout, R.attr.recommendGridLayout, 0);
        float defaultRowPadding = resources.getDimension(R.dimen.default_row_padding);
        float defaultColumnPadding = resources.getDimension(R.dimen.default_column_padding);
        rowPadding = (int) typedArray.getDimension(R.styleable.RecommendGridLayout_rowPadding, defaultRowPadding);
        columnPadding = (int) typedArray.getDimension(R.styleable.RecommendGridLayout_columnPadding, defaultColumnPadding);
        typedArray.recycle();
    }

    @Override
    public final void addView(View view) {
        // A view passed here once four children exist is dropped without being added.
        if (getChildCount() < 4) {
            super.addView(view);
        }
    }

    @Override
    public final void onLayout(boolean flag, int i, int j, int k, int l) {
        int i1 = Math.min(getChildCount(), 4);
        j = 0;
        i = 0;
        for (l = 0; l < i1; l++) {
            View view = getChildAt(l);
            view.layout(j, i, view.getMeasuredWidth() + j, view.getMeasuredHeight() + i);
            // Even indices fill the left column and odd ones the right. After an odd child the
            // next row starts below the taller child of the row, plus rowPadding.
            if (l % 2 == 0) {
                j = j + view.getMeasuredWidth() + columnPadding;
            } else {
                // With the heights above and widths of 240, the second child sits at x = 240 + 20
                // = 260, and the second row starts at y = 120 + 10 = 130.
                i = i + Math.max(view.getMeasuredHeight(), getChildAt(l - 1).getMeasuredHeight()) + rowPadding;
                j = 0;
            }
        }

    }

    @Override
    public final void onMeasure(int i, int j) {
        int k = android.view.View.MeasureSpec.getMode(i);
        int l = android.view.View.MeasureSpec.getSize(i);
        // With UNSPECIFIED width the grid reports 0 x 0 and measures no children.
        if (k == 0) {
            setMeasuredDimension(0, 0);
        } else {
            int childCount = Math.min(getChildCount(), 4);
            // Example: 500 px wide with columnPadding 20 gives each child exactly 240 px, and
            // child heights are unbounded.
            k = android.view.View.MeasureSpec.makeMeasureSpec(((l - columnPadding) / 2), 0x40000000);
            i = android.view.View.MeasureSpec.makeMeasureSpec(0, 0);
            int totalHeight = 0;
            int index = 0;
            while (index < childCount) {
                View view = getChildAt(index);
                view.measure(k, i);
                int rowBottom = totalHeight;
                // Height sums the taller child of each row, with rowPadding before every row
                // after the first.
                if (index % 2 == 1 || index == childCount - 1) {
                    // Example: heights 100, 120, 80, 90 and rowPadding 10 give 120 after index 1,
                    // then 120 + 90 + 10 = 220 after index 3. With three children the total is 120
                    // + 80 + 10 = 210, and a single child gives just its own height.
                    rowBottom = totalHeight + Math.max(view.getMeasuredHeight(), index % 2 == 1 ? getChildAt(index - 1).getMeasuredHeight() : 0);
                    totalHeight = rowBottom;
                    if (index > 1) {
                        totalHeight = rowBottom + rowPadding;
                    }
                }
                index++;
            }
            setMeasuredDimension(l, totalHeight);
        }
    }
}
