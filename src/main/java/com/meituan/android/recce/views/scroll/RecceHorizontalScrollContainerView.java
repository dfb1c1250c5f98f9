/*
 * A content container placed inside the horizontal scroll view, with extra handling for
 * right-to-left layouts. The direction is fixed once at construction from I18nUtil. In RTL,
 * onLayout pins the container's left edge at 0. Whenever the container's width changes, it moves
 * the parent's scroll position, using mCurrentWidth as the width from the previous layout.
 * Removing clipped subviews is forced off in RTL.
 */
package com.meituan.android.recce.views.scroll;

import android.content.Context;
import android.view.View;

import com.meituan.android.recce.utils.I18nUtil;
import com.meituan.android.recce.views.view.RecceViewGroup;

public class RecceHorizontalScrollContainerView extends RecceViewGroup {
    /**
     * Captured once in the constructor; later changes to the RTL setting do not update it.
     */
    private int mLayoutDirection;

    /**
     * The width at the end of the previous onLayout; 0 before the first layout, so the first RTL
     * layout with a non-zero width adjusts the scroll.
     */
    private int mCurrentWidth;

    public RecceHorizontalScrollContainerView(Context context) {
        super(context);
        mLayoutDirection = I18nUtil.getInstance().isRtl(context)
                ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR;

        mCurrentWidth = 0;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mLayoutDirection == View.LAYOUT_DIRECTION_RTL) {
            // Bounds are reset so the container starts at x=0 with width r - l, whatever left
            // offset was given.
            setLeft(0);
            setRight(0 + r - l);
            // In RTL, shift the parent's scroll position so the visible content stays in place when the width changes
            if (mCurrentWidth != getWidth()) {
                // The cast requires the parent to be a RecceHorizontalScrollView.
                RecceHorizontalScrollView recceHorizontalScrollView =
                        (RecceHorizontalScrollView) getParent();

                int currentScrollX = recceHorizontalScrollView.getScrollX();
                // The new scrollX is the old scrollX plus the new width, minus the old width and
                // the viewport width. For example 0 + 1000 - 0 - 400 = 600 on a first layout,
                // which shows the right end of the content.
                recceHorizontalScrollView.scrollTo(
                        currentScrollX + getWidth() - mCurrentWidth
                                - recceHorizontalScrollView.getWidth(),
                        recceHorizontalScrollView.getScrollY());
            }
        }
        // Recorded in both directions so the RTL comparison always sees the width from the
        // previous layout.
        mCurrentWidth = getWidth();
    }

    @Override
    public void setRemoveClippedSubviews(boolean removeClippedSubviews) {
        if (mLayoutDirection == View.LAYOUT_DIRECTION_RTL) {
            // In RTL the requested value is ignored and removal of clipped subviews is always off.
            super.setRemoveClippedSubviews(false);
            return;
        }
        super.setRemoveClippedSubviews(removeClippedSubviews);
    }
}
