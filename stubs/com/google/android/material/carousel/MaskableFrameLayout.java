// Stand-in for material's MaskableFrameLayout (newer than the served material 1.2.1, whose res aapt
// reads): a frame whose children are drawn through its mask; the stand-in has no mask.
package com.google.android.material.carousel;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.FrameLayout;

public class MaskableFrameLayout extends FrameLayout {
    public MaskableFrameLayout(Context context) {
        super(context);
    }

    /** Draws the layout's children onto the canvas. */
    public static void a(MaskableFrameLayout layout, Canvas canvas) {
        layout.dispatchDraw(canvas);
    }
}
