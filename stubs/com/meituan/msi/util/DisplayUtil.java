// Stand-in for MSI's display helper: dp/px conversion on the device's metrics and JSON number/color readers.
package com.meituan.msi.util;

import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;

import com.google.gson.JsonArray;

public class DisplayUtil {
    public static final DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();

    public static DisplayMetrics getDisplayMetrics() {
        return displayMetrics;
    }

    public static DisplayMetrics getDisplayMetrics(android.content.Context context) {
        return context == null ? displayMetrics : context.getResources().getDisplayMetrics();
    }

    public static int dp2px(int dp) {
        return dpToPx(dp);
    }

    private static float density() {
        return getDisplayMetrics().density;
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * density());
    }

    public static int dpToPxInt(float dp) {
        return Math.round(dp * density());
    }

    public static float dpToPxFloat(float dp) {
        return dp * density();
    }

    /** Same as dpToPx. */
    public static int c(float dp) {
        return dpToPx(dp);
    }

    /** Same as dpToPxFloat. */
    public static float a(float dp) {
        return dpToPxFloat(dp);
    }

    public static float scaleSize(float dp) {
        return dp * density();
    }

    /** The number at index, from dp to px; 0 when missing. */
    public static float getFloat(JsonArray array, int index) {
        if (array == null || index >= array.size() || array.get(index).isJsonNull()) {
            return 0f;
        }
        return scaleSize(array.get(index).getAsFloat());
    }

    /** The number at index, from dp to px; 0 when missing. */
    public static float getFloat(double[] values, int index) {
        return values == null || index >= values.length ? 0f : scaleSize((float) values[index]);
    }

    public static int getInt(JsonArray array, int index) {
        return Math.round(getFloat(array, index));
    }

    /** Color from [r, g, b] or [r, g, b, a] (a 0-255). */
    public static int getColor(JsonArray rgba) {
        if (rgba == null || rgba.size() < 3) {
            return Color.BLACK;
        }
        int alpha = rgba.size() > 3 ? rgba.get(3).getAsInt() : 255;
        return Color.argb(alpha, rgba.get(0).getAsInt(), rgba.get(1).getAsInt(), rgba.get(2).getAsInt());
    }
}
