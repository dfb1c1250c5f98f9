/*
 * Stacks a dialog's title, content and button panels vertically and splits the available height
 * among them. The title keeps its natural height, and the content is fitted next. The button panel
 * is guaranteed only its minimum height and gets its extra height back when the content leaves
 * room. onMeasure identifies the panels by id and uses resolveMinimumHeight for the button
 * minimum, then forceUniformWidth widens match-parent children. onLayout places visible children
 * top to bottom from the layout's gravity, child margins and dividers.
 */
package com.meituan.roodesign.widgets.dialog.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;

import com.meituan.roodesign.R;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class AlertDialogLayout extends LinearLayoutCompat {
    public AlertDialogLayout(@Nullable Context context) {
        super(context);
    }

    public AlertDialogLayout(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the first positive minimum height found by walking down through ViewGroups that have
     * exactly one child. For example, a panel with no minimum wrapping one child of minimum 48
     * gives 48, while a panel with two children and no minimum gives 0.
     */
    public static int resolveMinimumHeight(View v) {
        int minHeight = ViewCompat.getMinimumHeight(v);
        if (minHeight > 0) {
            return minHeight;
        }
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            if (vg.getChildCount() == 1) {
                return resolveMinimumHeight(vg.getChildAt(0));
            }
        }
        return 0;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        View titleDummy = null;
        View buttonPanel = null;
        View contentPanel = null;
        int i = 0;
        // A visible child without one of the four panel ids, or a second visible content or custom
        // panel, sends the whole pass to LinearLayoutCompat's own measurement.
        while (i < childCount) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                int id = child.getId();
                if (id == R.id.topPanel) {
                    titleDummy = child;
                } else if (id == R.id.buttonPanel) {
                    buttonPanel = child;
                } else if (id != R.id.contentPanel && id != R.id.customPanel) {
                    // Unexpected child: fall back to the default measurement
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
                } else if (contentPanel != null) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
                } else {
                    contentPanel = child;
                }
            }
            i++;
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int childState = 0;
        int usedHeight = getPaddingTop() + getPaddingBottom();
        int allottedHeight;
        if (titleDummy != null) {
            // A height spec of 0 is UNSPECIFIED with size 0, so the title, and the button panel
            // below, measure at their natural height.
            titleDummy.measure(widthMeasureSpec, 0);
            usedHeight += titleDummy.getMeasuredHeight();
            childState = View.combineMeasuredStates(0, titleDummy.getMeasuredState());
        }
        int buttonMinHeight = 0;
        allottedHeight = 0;
        if (buttonPanel != null) {
            buttonPanel.measure(widthMeasureSpec, 0);
            // Only the button minimum counts toward used height; allottedHeight holds the gap
            // between natural and minimum height, handed back later if room remains.
            buttonMinHeight = resolveMinimumHeight(buttonPanel);
            allottedHeight = buttonPanel.getMeasuredHeight() - buttonMinHeight;
            usedHeight += buttonMinHeight;
            childState = View.combineMeasuredStates(childState, buttonPanel.getMeasuredState());
        }
        int contentHeight = 0;
        if (contentPanel != null) {
            // The content is offered what is left after padding, title and the button minimum,
            // clamped at 0 and in the parent's mode; with an UNSPECIFIED parent it measures
            // freely.
            contentPanel.measure(widthMeasureSpec , heightMode == MeasureSpec.UNSPECIFIED ? 0 : MeasureSpec.makeMeasureSpec(Math.max(0, heightSize - usedHeight), heightMode ));
            contentHeight = contentPanel.getMeasuredHeight();
            usedHeight += contentHeight;
            childState = View.combineMeasuredStates(childState, contentPanel.getMeasuredState());
        }
        // Example: AT_MOST 1000, no padding, title 100, button natural 120 with minimum 60. The
        // content is offered 840 and takes 500, so used is 660 and remaining is 340. The button
        // gets min(340, 60) = 60 back and is measured at exactly 120, and the content is then
        // offered 500 + 280 = 780.
        int remainingHeight = heightSize - usedHeight;
        if (buttonPanel != null) {
            usedHeight -= buttonMinHeight;
            // When remaining is zero or negative, allottedHeight takes that value, nothing is
            // added, and the button panel is measured at exactly its minimum.
            allottedHeight = Math.min(remainingHeight, allottedHeight);
            if (allottedHeight > 0) {
                remainingHeight -= allottedHeight;
                buttonMinHeight += allottedHeight;
            }
            buttonPanel.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(buttonMinHeight, MeasureSpec.EXACTLY));
            usedHeight += buttonPanel.getMeasuredHeight();
            childState = View.combineMeasuredStates(childState, buttonPanel.getMeasuredState());
        }
        // The content is remeasured with its earlier height plus the leftover, in the parent's
        // mode, and used height is corrected with its new measured height.
        if (contentPanel != null && remainingHeight > 0) {
            usedHeight -= contentHeight;
            contentPanel.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(contentHeight + remainingHeight, heightMode));
            usedHeight += contentPanel.getMeasuredHeight();
            childState = View.combineMeasuredStates(childState, contentPanel.getMeasuredState());
        }
        int alertWidth = 0;
        for (i = 0; i < childCount; i++) {
            View child2 = getChildAt(i);
            if (child2.getVisibility() != GONE) {
                alertWidth = Math.max(alertWidth, child2.getMeasuredWidth());
            }
        }
        // Width is the widest visible child plus horizontal padding, carrying the children's
        // measured states; the height reports no state bits.
        setMeasuredDimension(View.resolveSizeAndState(getPaddingLeft() + getPaddingRight() + alertWidth, widthMeasureSpec, childState), View.resolveSizeAndState(usedHeight, heightMeasureSpec, 0));
        // With an EXACTLY width, every child was already measured with that exact spec, so the
        // widening pass is needed only in the other modes.
        if (widthMode != MeasureSpec.EXACTLY) {
            forceUniformWidth(childCount, heightMeasureSpec);
        }
    }

    /**
     * Remeasures each visible match-parent child at exactly this layout's measured width. Its
     * layout height is pinned to the height it already measured and then restored, so only the
     * width changes. Children must carry LinearLayoutCompat.LayoutParams, and count must not
     * exceed the child count.
     */
    public final void forceUniformWidth(int count, int heightMeasureSpec) {
        int uniformMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                    int oldHeight = lp.height;
                    lp.height = child.getMeasuredHeight();
                    measureChildWithMargins(child, uniformMeasureSpec, 0, heightMeasureSpec, 0);
                    lp.height = oldHeight;
                }
            }
        }
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = getPaddingLeft();
        int childLeft;
        int childTop = 0;
        int width = r - l;
        int childRight = width - getPaddingRight();
        int childSpace = (width - paddingLeft) - getPaddingRight();
        int totalLength = getMeasuredHeight();
        int count = getChildCount();
        // majorGravity is matched against the vertical gravities to pick the first child's top;
        // the masked gravity is the fallback for children whose own gravity is negative.
        int gravity = getGravity();
        int majorGravity = gravity & 112;
        gravity &= 8388615;

        switch (majorGravity) {
            case Gravity.CENTER_VERTICAL:
                // Example: a 400-pixel-high frame, 300 measured height and top padding 10 put the
                // first child at 10 + (400 - 300) / 2 = 60.
                childTop = getPaddingTop() + (((b - t) - totalLength) / 2);
                break;
            case Gravity.BOTTOM:
                childTop = ((getPaddingTop() + b) - t) - totalLength;
                break;
            default:
                childTop = getPaddingTop();
                break;
        }
        Drawable dividerDrawable = getDividerDrawable();
        int dividerHeight = dividerDrawable == null ? 0 : dividerDrawable.getIntrinsicHeight();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (!(child == null || child.getVisibility() == GONE)) {
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                int childIndex = i;
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int layoutGravity = lp.gravity;
                // A negative lp.gravity means the child set none, so the layout's own gravity
                // decides its horizontal placement.
                if (layoutGravity < 0) {
                    layoutGravity = gravity;
                }
                int layoutDirection = ViewCompat.getLayoutDirection(this);
                // Start and end are resolved to left or right for the layout direction first. For
                // example, centering a 100-pixel child in 300 pixels of space with left padding 10
                // and no margins gives a left edge of 110.
                switch (GravityCompat.getAbsoluteGravity(layoutGravity, layoutDirection) & 7) {
                    case Gravity.CENTER_HORIZONTAL:
                        childLeft = (((childSpace - childWidth) / 2) + paddingLeft) + lp.leftMargin - lp.rightMargin;
                        break;
                    case Gravity.RIGHT:
                        childLeft = (childRight - childWidth) - lp.rightMargin;
                        break;
                    default:
                        childLeft = paddingLeft + lp.leftMargin;
                        break;
                }
                // Divider space, the drawable's intrinsic height, is added only where
                // hasDividerBeforeChildAt allows.
                if (hasDividerBeforeChildAt(childIndex)) {
                    childTop += dividerHeight;
                }
                int childTop2 = childTop + lp.topMargin;
                child.layout(childLeft, childTop2, childLeft + childWidth, childTop2 + childHeight);
                // The next child starts below this one's bottom margin; measured heights are used
                // unchanged, so the stack can run past the bottom when children are taller than
                // the frame.
                childTop = (childHeight + lp.bottomMargin) + childTop2;
            }
        }
    }
}
