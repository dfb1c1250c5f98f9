/*
 * Measures a LinearLayout of buttons and records a minimum height for it. That minimum is the
 * first visible child's height plus its vertical margins and the bar's padding, or 0 when no child
 * is visible. A parent that reads this minimum, as AlertDialogLayout.resolveMinimumHeight does,
 * therefore sees about one row of buttons.
 */
package com.meituan.roodesign.widgets.dialog.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.RestrictTo;
import androidx.core.view.ViewCompat;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ButtonBarLayout extends LinearLayout {
    public ButtonBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean allowStacking = true;
        int availableWidth = MeasureSpec.getSize(widthMeasureSpec);
        int initialWidthMeasureSpec;
        // With an exact width, children are first measured against AT_MOST of that width and then
        // again with the exact spec; other width modes get a single pass.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            initialWidthMeasureSpec = MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.AT_MOST);
        } else {
            initialWidthMeasureSpec = widthMeasureSpec;
            allowStacking = false;
        }
        super.onMeasure(initialWidthMeasureSpec, heightMeasureSpec);
        if (allowStacking) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        int firstVisible = -1;
        int nonVisibleGroupHeight = 0;
        int i = 0;

        while (i < getChildCount()) {
            if (getChildAt(i).getVisibility() == VISIBLE) {
                firstVisible = i;
                break;
            }
            i++;
        }
        if (firstVisible >= 0) {
            View firstVisibleChild = getChildAt(firstVisible);
            LayoutParams firstVisibleLp = (LayoutParams) firstVisibleChild.getLayoutParams();
            nonVisibleGroupHeight = ((((getPaddingTop() + nonVisibleGroupHeight) + firstVisibleChild.getMeasuredHeight()) + firstVisibleLp.topMargin) + firstVisibleLp.bottomMargin) + 0;
            nonVisibleGroupHeight += getPaddingBottom();
        }
        // Example: top and bottom padding 8 and a 48-pixel first visible button with 4-pixel
        // margins give a minimum of 72.
        if (ViewCompat.getMinimumHeight(this) != nonVisibleGroupHeight) {
            setMinimumHeight(nonVisibleGroupHeight);
        }
    }

    @Override
    public int getMinimumHeight() {
        // Clamped so callers never see a negative minimum.
        return Math.max(0, super.getMinimumHeight());
    }
}
