// Stand-in for the map engine's number parsing helpers.
package com.sankuai.meituan.mapsdk.mt.util;

public final class NumberUtils {
    private NumberUtils() {
    }

    /** The number in the text; null when there is none. */
    public static Long parseLong(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
