/*
 * Lays children out in one horizontal row, where width is handed out by priority instead of child
 * order. onMeasure sorts the non-GONE children with the comparator, measures each against the
 * width still left, and marks the children that come after the width is used up as not included.
 * onLayout reads those included flags, the measured sizes and remainingWidth, and places the
 * included children left to right in child-index order. onLayout does nothing until onMeasure has
 * run once and set measured.
 */
package com.meituan.android.base.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meituan.android.common.ui.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class PriorityLinearLayout extends ViewGroup {

    public Comparator comparator;
    public int gravity;
    public boolean measured;
    /**
     * Width left after the last measure pass. It goes negative when a child plus its margins
     * exceeds what was left, and onLayout uses it only when it is positive.
     */
    public int remainingWidth;
    public ArrayList<View> sortedChildren;

    public PriorityLinearLayout(Context context) {
        super(context);
        // Android Gravity START | TOP, the same value setGravity produces from a gravity with no
        // horizontal and no vertical bits.
        gravity = 0x800033;
        comparator = new PriorityComparator();
    }

    @Override
    public final ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutparams) {
        return new LayoutParams(layoutparams);
    }

    @Override
    public final void onLayout(boolean flag, int i, int j, int k, int l) {
        if (measured) {
            int cursorX;
            // Of the layout's own gravity, only CENTER_HORIZONTAL is read here. Example: with 300
            // px offered and children using 200, remainingWidth is 100 and the row starts at x =
            // 50.
            if ((gravity & 7) == 1 && remainingWidth > 0) {
                cursorX = remainingWidth / 2;
            } else {
                cursorX = 0;
            }
            int childCount = getChildCount();
            int height = getHeight();
            int top = 0;
            for (int index = 0; index < childCount; index++) {
                View view = getChildAt(index);
                LayoutParams layoutparams = (LayoutParams) view.getLayoutParams();
                int leftMargin = layoutparams.leftMargin;
                int rightMargin = layoutparams.rightMargin;
                int topMargin = layoutparams.topMargin;
                int bottomMargin = layoutparams.bottomMargin;
                // GONE children and those excluded for lack of width take no space and are not
                // laid out.
                if (view.getVisibility() != View.GONE && layoutparams.included) {
                    int left = cursorX + leftMargin;
                    int right = left + view.getMeasuredWidth();
                    // The tests run as BOTTOM, then TOP, then CENTER_VERTICAL.
                    // LinearLayout.LayoutParams gravity defaults to -1, whose bits pass the BOTTOM
                    // test, so such a child is bottom-aligned. With no match, top keeps the value
                    // from the previously placed child, which starts at 0.
                    if ((layoutparams.gravity & 0x50) == 80) {
                        top = height - view.getMeasuredHeight() - bottomMargin;
                    } else if ((layoutparams.gravity & 0x30) == 48) {
                        top = topMargin;
                    } else if ((layoutparams.gravity & 0x10) == 16) {
                        top = (height - view.getMeasuredHeight()) / 2;
                    }
                    view.layout(left, top, right, view.getMeasuredHeight() + top);
                    cursorX = right + rightMargin;
                }
            }

        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        if (sortedChildren == null) {
            sortedChildren = new ArrayList<>(childCount);
        } else {
            sortedChildren.clear();
        }
        for (int index = 0; index < childCount; index++) {
            View view = getChildAt(index);
            if (view.getVisibility() != View.GONE) {
                sortedChildren.add(view);
            }
        }

        Collections.sort(sortedChildren, comparator);
        int widthMode = android.view.View.MeasureSpec.getMode(widthMeasureSpec);
        int size = android.view.View.MeasureSpec.getSize(widthMeasureSpec);
        // AT_MOST width becomes EXACTLY at the full size, so the layout claims all the width it is
        // offered. With UNSPECIFIED width the per-child loop below is skipped, and the included
        // flags keep their earlier values.
        if (widthMode == 0x80000000) {
            widthMeasureSpec = android.view.View.MeasureSpec.makeMeasureSpec(size, 0x40000000);
            widthMode = 0x40000000;
        }
        int heightMode = android.view.View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = android.view.View.MeasureSpec.getSize(heightMeasureSpec);
        if (widthMode == 0x40000000) {
            // children are given width in priority order until none is left
            remainingWidth = size;
            int maxChildHeight = 0;
            for (Iterator iterator = sortedChildren.iterator(); iterator.hasNext();) {
                View view = (View) iterator.next();
                LayoutParams layoutparams = (LayoutParams) view.getLayoutParams();
                // Example: at 300 px wide, a first child with 10 px margins on each side that
                // measures 120 leaves 160. The next child is measured AT_MOST 160 and, if it takes
                // all of it, leaves 0, so every later child is excluded.
                if (remainingWidth <= 0) {
                    layoutparams.included = false;
                } else {
                    layoutparams.included = true;
                    int horizontalMargins = layoutparams.leftMargin + layoutparams.rightMargin;
                    int verticalMargins = layoutparams.bottomMargin + layoutparams.topMargin;
                    int childHeightLimit;
                    // With UNSPECIFIED parent height, a fixed child height becomes an AT_MOST
                    // bound and any other value leaves the child unbounded. Otherwise the bound is
                    // the parent height minus the vertical margins, capped by a fixed height.
                    if (heightMode == 0) {
                        childHeightLimit = layoutparams.height;
                        if (childHeightLimit < 0) {
                            childHeightLimit = -1;
                        }
                    } else if (layoutparams.height >= 0) {
                        childHeightLimit = Math.min(heightSize - verticalMargins, layoutparams.height);
                    } else {
                        childHeightLimit = heightSize - verticalMargins;
                    }
                    int heightSpec;
                    if (childHeightLimit >= 0) {
                        heightSpec = android.view.View.MeasureSpec.makeMeasureSpec(childHeightLimit, 0x80000000);
                    } else {
                        heightSpec = android.view.View.MeasureSpec.makeMeasureSpec(0, 0);
                    }
                    // MATCH_PARENT takes exactly all the remaining width and sets remainingWidth
                    // to 0, which excludes every lower-priority child. WRAP_CONTENT and fixed
                    // widths get only an AT_MOST bound of the remaining width, so a fixed width is
                    // not enforced by this spec.
                    if (layoutparams.width != -2 && layoutparams.width < 0) {
                        if (layoutparams.width == -1) {
                            view.measure(android.view.View.MeasureSpec.makeMeasureSpec(Math.max(0, remainingWidth - horizontalMargins), 0x40000000), heightSpec);
                            maxChildHeight = Math.max(maxChildHeight, view.getMeasuredHeight() + verticalMargins);
                            remainingWidth = 0;
                        }
                    } else {
                        view.measure(android.view.View.MeasureSpec.makeMeasureSpec(Math.max(0, remainingWidth - horizontalMargins), 0x80000000), heightSpec);
                        int measuredWidth = view.getMeasuredWidth();
                        maxChildHeight = Math.max(maxChildHeight, view.getMeasuredHeight() + verticalMargins);
                        remainingWidth -= measuredWidth + horizontalMargins;
                    }
                }
            }

            // For AT_MOST or UNSPECIFIED height, the tallest measured child plus its vertical
            // margins becomes the AT_MOST bound passed to super.onMeasure.
            if (maxChildHeight > 0 && (heightMode == 0x80000000 || heightMode == 0)) {
                heightMeasureSpec = android.view.View.MeasureSpec.makeMeasureSpec(maxChildHeight, 0x80000000);
            }
        }
        measured = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setGravity(int i) {
        if (gravity != i) {
            // 0x800007 covers the horizontal bits plus the relative-direction flag. If none of
            // these is set, START is added, and if no vertical bit is set, TOP is added.
            if ((i & 0x800007) == 0) {
                i |= 0x800003;
            }
            gravity = (i & 0x70) == 0 ? i | 0x30 : i;
            requestLayout();
        }
    }

    @Override
    public final ViewGroup.LayoutParams generateLayoutParams(AttributeSet attributeset) {
        return new LayoutParams(getContext(), attributeset);
    }

    @Override
    public final ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams();
    }

    /**
     * Rejecting other types makes ViewGroup convert them through generateLayoutParams, which keeps
     * the casts in onMeasure, onLayout and PriorityComparator from failing.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    /**
     * priority sets the measure order. included is written by onMeasure and read by onLayout, and
     * it starts true so a child counts until a measure pass excludes it.
     */
    public static class LayoutParams extends LinearLayout.LayoutParams {

        public boolean included;
        public int priority;

        public LayoutParams(Context context, AttributeSet attributeset) {
            super(context, attributeset);
            included = true;
            TypedArray array = context.obtainStyledAttributes(attributeset, R.styleable.PriorityLinearLayout);
            // Priority comes from the XML attribute and defaults to 0. The two programmatic
            // constructors leave it at 0.
            priority = array.getInt(R.styleable.PriorityLinearLayout_priority, 0);
            array.recycle();
        }


        public LayoutParams() {
            super(-2, -2);
            included = true;
        }

        public LayoutParams(ViewGroup.LayoutParams layoutparams) {
            super(layoutparams);
            included = true;
        }
    }

}
