/*
 * Maps text alignment keywords to Android Gravity flags and parses strings into those constants.
 */
package com.sankuai.waimai.mach.model.value;

import android.view.Gravity;

public enum TextAlign {

    left(Gravity.LEFT),
    right(Gravity.RIGHT),
    center(Gravity.CENTER),
    top(Gravity.TOP),
    bottom(Gravity.BOTTOM),
    center_vertical(Gravity.CENTER_VERTICAL);

    public int gravity;

    TextAlign(int gravity) {
        this.gravity = gravity;
    }

    public static TextAlign parse(String text) {
        // A null text throws NullPointerException from the String switch, and unknown keywords
        // fall back to left.
        switch (text) {
            case "left":
                return TextAlign.left;
            case "right":
                return TextAlign.right;
            case "top":
                return TextAlign.top;
            case "bottom":
                return TextAlign.bottom;
            case "center":
                return TextAlign.center;
            // The hyphenated "center-vertical" maps to center_vertical, which centers only
            // vertically, while center centers on both axes.
            case "center-vertical":
                return TextAlign.center_vertical;
                default:
                    return TextAlign.left;
        }
    }
}
