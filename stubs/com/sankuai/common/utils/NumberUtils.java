// Stands in for the maker's NumberUtils: number parsing with a fallback value.
package com.sankuai.common.utils;

public final class NumberUtils {
    private NumberUtils() {
    }

    public static int parseInt(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long parseLong(String text, long defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int b(String text, int defaultValue) {
        return parseInt(text, defaultValue);
    }

    public static long c(String text, long defaultValue) {
        return parseLong(text, defaultValue);
    }
}
