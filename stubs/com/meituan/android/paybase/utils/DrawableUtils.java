// Stands in for the pay base's drawable helpers: a filled round-rect of a color.
package com.meituan.android.paybase.utils;

import android.graphics.drawable.GradientDrawable;

public final class DrawableUtils {
    private DrawableUtils() {
    }

    public static GradientDrawable createRoundDrawable(int radius, int color) {
        return createRoundRectDrawable(radius, color);
    }

    public static GradientDrawable createRoundRectDrawable(int radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }
}
