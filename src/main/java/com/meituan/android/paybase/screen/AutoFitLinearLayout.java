/*
 * A LinearLayout that scales its own XML size, margins, padding and text, and those of its
 * inflated children, with AutoFitHelper's factors. handleAttrs holds its own parsed attributes and
 * is applied whenever layout params are set. Children get AutoFitLayoutParams built from their XML
 * attributes, which addView applies once the child is attached.
 */
package com.meituan.android.paybase.screen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class AutoFitLinearLayout extends LinearLayout {

    public AutoFitHandleAttrs handleAttrs;

    public AutoFitLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        handleAttrs = new AutoFitHandleAttrs(context, attrs);
    }

    @Override
    public final void addView(View child, int index, ViewGroup.LayoutParams layoutParams) {
        super.addView(child, index, layoutParams);
        AutoFitHelper.getInstance().applyHandleAttrs(child);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Params are scaled before super stores them; padding, min sizes and text are then set on
        // the view itself.
        handleAttrs.applyLayoutParams(params);
        super.setLayoutParams(params);
        handleAttrs.applyToView(this);
    }

    public class AutoFitLayoutParams extends LinearLayout.LayoutParams implements AutoFitHelper.HandleParams{

        public AutoFitHandleAttrs handleAttrs;

        public AutoFitLayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            // getContext() here belongs to the enclosing layout, so its context is used instead of
            // the context argument.
            this.handleAttrs = new AutoFitHandleAttrs(getContext(), attrs);
            this.handleAttrs.applyLayoutParams(this);
        }

        @Override
        public final AutoFitHandleAttrs getHandleAttrs() {
            return handleAttrs;
        }
    }

    @Override
    public final LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new AutoFitLayoutParams(getContext(), attrs);
    }
}
