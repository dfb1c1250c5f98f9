// Stand-in for Mach's absolute-layout view group: each child sits at its layout params' left/top margins with its laid-out width and height.
package com.sankuai.waimai.mach.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class MachViewGroup extends ViewGroup {
    public final int viewType;

    public MachViewGroup(Context context) {
        this(context, -1);
    }

    public MachViewGroup(Context context, int viewType) {
        super(context);
        this.viewType = viewType;
    }

    /** Adds a child at index (-1: at the end) with its params. */
    public void addChildView(View child, int index, ViewGroup.LayoutParams params) {
        if (params == null) {
            addView(child, index);
        } else {
            addView(child, index, params);
        }
    }

    private static int size(int value) {
        return value >= 0 ? MeasureSpec.makeMeasureSpec(value, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp != null) {
                child.measure(size(lp.width), size(lp.height));
            }
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = 0;
            int top = 0;
            if (child.getLayoutParams() instanceof MarginLayoutParams) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                left = lp.leftMargin;
                top = lp.topMargin;
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MachLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }
}
