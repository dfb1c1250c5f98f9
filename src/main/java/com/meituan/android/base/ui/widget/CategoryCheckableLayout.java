/*
 * Gives a LinearLayout a checked state that shows up in its drawable state, so state-list
 * backgrounds react to setChecked and toggle.
 */
package com.meituan.android.base.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class CategoryCheckableLayout extends LinearLayout implements Checkable {

    public boolean checked = false;
    public static final int[] CHECKED_STATE = new int[] { android.R.attr.state_checked };

    public CategoryCheckableLayout(Context context) {
        super(context);
    }

    @Override
    public final int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved because mergeDrawableStates writes state_checked into free
        // space at the end of the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            View.mergeDrawableStates(drawableState,
                    CHECKED_STATE);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean b) {
        checked = b;
        // Rebuilds the drawable state through onCreateDrawableState so the change is drawn.
        refreshDrawableState();
    }

    @Override
    public final boolean isChecked() {
        return checked;
    }

    @Override
    public final void toggle() {
        setChecked(!checked);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
    }

}
