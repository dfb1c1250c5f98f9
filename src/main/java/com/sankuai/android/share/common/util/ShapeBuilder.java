/*
 * Holds one GradientDrawable and sets it as the background of a given view; a null view is
 * ignored.
 */
package com.sankuai.android.share.common.util;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class ShapeBuilder {

    public final GradientDrawable drawable = new GradientDrawable();


    public final void applyTo(View view) {
        if (view == null) {
            return;
        }
        view.setBackground(drawable);
    }
}
