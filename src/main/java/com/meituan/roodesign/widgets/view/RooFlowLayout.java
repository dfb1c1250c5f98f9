/*
 * Arranges visible children in rows from the start edge, mirrored under RTL, and wraps to a new
 * row when the next child would pass the end padding, unless singleLine is set. onMeasure walks
 * the children once to measure them, track the widest right edge and the last child's bottom, and
 * then clamps the result to the parent's spec. onLayout repeats the same walk to place each child.
 * A new row starts lineSpacing below the bottom of the child placed just before the wrap, not
 * below the tallest child in the row. The setters only store values, which are read on the next
 * measure and layout pass.
 */
package com.meituan.roodesign.widgets.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.view.MarginLayoutParamsCompat;
import androidx.core.view.ViewCompat;

import com.meituan.roodesign.R;

/**
 * RooFlowLayout is a viewgroup with flow layout style.
 * Callers sets a single item spacing ("item Spacing") and lineSpacing between adjacent rows of items.
 *
 * <p>lineSpacing为上一个item的底部与新一行顶部之间的距离
 */
public class RooFlowLayout extends ViewGroup {

    /**
     * 标识是否只以单行模式布局
     * 默认为false
     */
    public boolean singleLine = false;

    /**
     * line spacing
     */
    public int lineSpacing;

    public int itemSpacing;

    /**
     * Reads both spacings from the theme's RooFlowLayout attributes with no attribute set and no
     * default style, so each falls back to 0 unless the theme supplies it.
     */
    public RooFlowLayout(@NonNull Context context) {
        super(context, null, 0);

        Resources.Theme theme = context.getTheme();
        TypedArray typedArray = theme.obtainStyledAttributes(
                null, R.styleable.RooFlowLayout, 0, 0);
        lineSpacing = typedArray.getDimensionPixelSize(R.styleable.RooFlowLayout_lineSpacing, 0);
        itemSpacing = typedArray.getDimensionPixelSize(R.styleable.RooFlowLayout_itemSpacing, 0);
        typedArray.recycle();
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        // With no children there is nothing to place.
        if (getChildCount() == 0) {
            return;
        }

        // Under RTL the right padding is the start padding, so rows begin from the right side.
        boolean isRtl = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL;
        int startPadding = (isRtl ? getPaddingRight() : getPaddingLeft());
        int endPadding = (isRtl ? getPaddingLeft() : getPaddingRight());

        int y = getPaddingTop();
        int x = startPadding;
        // bottom of the previously placed child; a new row starts below it
        int childBottom = y;

        // This is the wrap limit in local coordinates: for example, width 300 minus end padding 16
        // gives 284.
        final int parentWidth = r - l - endPadding;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // GONE children are skipped entirely and do not advance x.
            if (child.getVisibility() != GONE) {
                int childStartMargin = 0;
                int childEndMargin = 0;
                LayoutParams lp = child.getLayoutParams();
                if (lp instanceof MarginLayoutParams) {
                    MarginLayoutParams marginLayoutParams = (MarginLayoutParams) lp;

                    // The compat helpers return start and end margins that follow layout
                    // direction.
                    childStartMargin = MarginLayoutParamsCompat
                            .getMarginStart(marginLayoutParams);
                    childEndMargin = MarginLayoutParamsCompat
                            .getMarginEnd(marginLayoutParams);
                }

                int childLeft = x + childStartMargin;
                final int childRight = childLeft + child.getMeasuredWidth();

                // For example, with x 200, start margin 4 and width 90, childRight is 294, which
                // is more than 284, so the child moves to startPadding on a new row at childBottom
                // plus lineSpacing.
                if (!singleLine && childRight > parentWidth) {
                    x = startPadding;
                    y = childBottom + lineSpacing;
                }

                // childLeft is recomputed because x may have just been reset by the wrap.
                childLeft = x + childStartMargin;
                final int left = childLeft;
                final int right = left + child.getMeasuredWidth();
                final int top = y;
                // This child's bottom is kept so that the next wrap starts below it.
                childBottom = top + child.getMeasuredHeight();
                if (isRtl) {
                    // The box is mirrored around parentWidth: with a limit of 284 and a
                    // left-to-right span of 20 to 120, the child occupies 164 to 264.
                    child.layout(parentWidth - right, top, parentWidth - (x + childStartMargin), childBottom);
                } else {
                    child.layout(left, top, right, childBottom);
                }

                // Advances past both margins, the child's width and the gap to the next item.
                x += childStartMargin + childEndMargin
                        + child.getMeasuredWidth()
                        + itemSpacing;
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // An UNSPECIFIED width leaves no practical wrap limit, so every child stays on the first
        // row.
        int childParentWidth = Integer.MAX_VALUE;
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            childParentWidth = widthSize;
        }

        int left = getPaddingLeft();
        int top = getPaddingTop();
        // bottom of the previously measured child; a new row starts below it
        int bottom = top;
        final int parentWidth = childParentWidth - getPaddingRight();

        int maxWidthFinal = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // Each child is measured against the parent's own specs before its width is used
                // in the wrap test.
                measureChild(child, widthMeasureSpec, heightMeasureSpec);

                int childStartMargin = 0;
                int childEndMargin = 0;
                LayoutParams lp = child.getLayoutParams();
                if (lp instanceof MarginLayoutParams) {
                    MarginLayoutParams marginLayoutParams = (MarginLayoutParams) lp;
                    childStartMargin = marginLayoutParams.leftMargin;
                    childEndMargin = marginLayoutParams.rightMargin;
                }

                // Uses the same wrap rule as onLayout, so both passes break rows at the same
                // children.
                if (left + childStartMargin + child.getMeasuredWidth() > parentWidth) {
                    if (!singleLine) {
                        left = getPaddingLeft();
                        top = bottom + lineSpacing;
                    }
                }

                final int right = left + childStartMargin + child.getMeasuredWidth();
                bottom = top + child.getMeasuredHeight();
                // The widest extent is the child's right edge, which already includes the left
                // padding.
                final int width = right;
                if (width > maxWidthFinal) {
                    maxWidthFinal = width;
                }

                left += childStartMargin + childEndMargin + child.getMeasuredWidth() + itemSpacing;
                // This applies only when the final child is not GONE, and its end margin is added
                // to the widest extent found so far, whichever row set it.
                if (i == getChildCount() - 1) {
                    maxWidthFinal += childEndMargin;
                }
            }
        }

        int measuredWidth = maxWidthFinal + getPaddingRight();
        int measuredHeight = bottom + getPaddingBottom();

        // EXACTLY takes the spec size, AT_MOST caps the content size (for example, 400 becomes 320
        // for a limit of 320), and UNSPECIFIED keeps the content size.
        if (widthMode == MeasureSpec.EXACTLY) {
            measuredWidth = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            measuredWidth = Math.min(measuredWidth, widthSize);
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            measuredHeight = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            measuredHeight = Math.min(measuredHeight, heightSize);
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public int getItemSpacing() {
        return itemSpacing;
    }

    public int getLineSpacing() {
        return lineSpacing;
    }

    /**
     * Stores the value only, so it takes effect on the next measure and layout pass.
     */
    public void setItemSpacing(int itemSpacing) {
        this.itemSpacing = itemSpacing;
    }

    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }
}
