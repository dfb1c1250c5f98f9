/*
 * Captures a view's on-screen bounds and size, optionally with the share of its height that is
 * visible, and compares two such snapshots vertically. Null views map to EMPTY, whose fields are
 * all -1, and -1 also marks an unknown ratio.
 */
package com.meituan.android.cashier.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;

import com.meituan.android.neohybrid.util.gson.GsonProvider;

public final class ViewLayoutCalculation {

    public static final ViewLayoutCalculation EMPTY = new ViewLayoutCalculation(-1, -1, -1, -1, -1, -1, -1F);


    public final int left;
    public final int top;
    public final int right;
    public final int bottom;
    public final int width;
    public final int height;
    public final float visibleRatio;


    public ViewLayoutCalculation(int left, int top, int right, int bottom, int width, int height, float visibleRatio) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.width = width;
        this.height = height;
        this.visibleRatio = visibleRatio;
    }


    public static ViewLayoutCalculation of(View view) {
        if (view == null) {
            return EMPTY;
        }
        // getLocationOnScreen writes x then y into the array; right and bottom add the view's
        // width and height.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new ViewLayoutCalculation(
                location[0],
                location[1],
                location[0] + view.getWidth(),
                location[1] + view.getHeight(),
                view.getWidth(),
                view.getHeight(),
                -1F
        );
    }

    public static ViewLayoutCalculation ofVisible(View view) {
        if (view == null) {
            return EMPTY;
        }
        ViewLayoutCalculation result = of(view);
        Rect visibleRect = new Rect();
        view.getLocalVisibleRect(visibleRect);
        // A ratio is only computed when the visible part starts at the view's top, e.g. height 200
        // with visible bottom 150 gives 0.75; otherwise it stays -1.
        float ratio = visibleRect.top == 0 ? ((float) visibleRect.bottom) / view.getHeight() : -1F;
        return new ViewLayoutCalculation(
                result.left,
                result.top,
                result.right,
                result.bottom,
                result.width,
                result.height,
                ratio
        );
    }

    /**
     * Returns the fraction of i's height that lies inside ii on the vertical axis only, or -1 when
     * they do not overlap.
     */
    public static float overlapRatio(ViewLayoutCalculation i, ViewLayoutCalculation ii) {
        float result = -1F;
        if (i.top < ii.bottom && i.bottom > ii.top) {
            if (i.top <= ii.top && i.bottom <= ii.bottom) {
                // i starts above ii and ends inside it: i top 100, bottom 300, height 200 against
                // ii top 250 gives (300-250)/200 = 0.25.
                result = (i.bottom - ii.top) / (float) i.height;
            } else if (i.top > ii.top && i.bottom > ii.bottom) {
                result = (ii.bottom - i.top) / (float) i.height;
            } else if (i.top <= ii.top && i.bottom >= ii.bottom) {
                // i covering all of ii counts as 1, and so does the final branch, where i lies
                // inside ii.
                result = 1F;
            } else {
                result = 1F;
            }
        }
        return result;
    }


    @NonNull
    @Override
    public String toString() {
        return GsonProvider.getGson().toJson(this);
    }
}
