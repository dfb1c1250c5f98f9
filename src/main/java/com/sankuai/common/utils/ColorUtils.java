/*
 * Parses a color string with Color.parseColor, and returns the given default for null, empty or
 * unparseable input.
 */
package com.sankuai.common.utils;

import android.graphics.Color;
import android.text.TextUtils;

public final class ColorUtils {

    public static int parseColorOrDefault(String color, int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }

        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return defaultColor;
        }
    }
}
