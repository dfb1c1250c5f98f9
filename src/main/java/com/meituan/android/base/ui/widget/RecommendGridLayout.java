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
        // No attribute set is passed, so only theme defaults apply, falling back to the default
        // dimens.
        super(context, null, R.attr.recommendGridLayout);
        Resources resources = getResources();
        Context obj = context;
        TypedArray obj1 = obj.obtainStyledAttributes(null, R.styleable.RecommendGridLayout, R.attr.recommendGridLayout, 0);
        float f = resources.getDimension(R.dimen.default_row_padding);
        float f1 = resources.getDimension(R.dimen.default_column_padding);
        rowPadding = (int) obj1.getDimension(R.styleable.RecommendGridLayout_rowPadding, f);
        columnPadding = (int) obj1.getDimension(R.styleable.RecommendGridLayout_columnPadding, f1);
        obj1.recycle();
    }

    @Override
    public final void addView(View view) {
        // Only this overload is capped. Measure and layout still handle no more than the first
        // four children.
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
                i = i + Math.max(view.getMeasuredHeight(), getChildAt(l - 1).getMeasuredHeight()) + rowPadding;
                j = 0;
            }
        }

    }

    @Override
    public final void onMeasure(int i, int j) {
        int k = android.view.View.MeasureSpec.getMode(i);
        int l = android.view.View.MeasureSpec.getSize(i);
        // An UNSPECIFIED width gives a 0x0 size without measuring any child.
        if (k == 0) {
            setMeasuredDimension(0, 0);
        } else {
            int i1 = Math.min(getChildCount(), 4);
            // Each column gets half the width left after columnPadding, e.g. (330 - 10) / 2 = 160.
            k = android.view.View.MeasureSpec.makeMeasureSpec(((l - columnPadding) / 2), 0x40000000);
            i = android.view.View.MeasureSpec.makeMeasureSpec(0, 0);
            int j1 = 0;
            int k1 = 0;
            while (k1 < i1) {
                View view = getChildAt(k1);
                view.measure(k, i);
                int l1 = j1;
                // Height sums the taller child of each row, with rowPadding before every row
                // after the first.
                if (k1 % 2 == 1 || k1 == i1 - 1) {
                    l1 = j1 + Math.max(view.getMeasuredHeight(), k1 % 2 == 1 ? getChildAt(k1 - 1).getMeasuredHeight() : 0);
                    j1 = l1;
                    if (k1 > 1) {
                        j1 = l1 + rowPadding;
                    }
                }
                k1++;
            }
            setMeasuredDimension(l, j1);
        }
    }
}
