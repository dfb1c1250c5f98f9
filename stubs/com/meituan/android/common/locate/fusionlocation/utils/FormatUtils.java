// Stands in for the locate SDK's number formatting under its other name: the same fixed-digit forms as LocationFormatUtils.
package com.meituan.android.common.locate.fusionlocation.utils;

public final class FormatUtils {
    private FormatUtils() {
    }

    public static String format(double value) {
        return LocationFormatUtils.format(value);
    }

    public static String formatCoordinate(double value) {
        return LocationFormatUtils.formatCoordinate(value);
    }

    public static String formatDecimal(double value) {
        return LocationFormatUtils.formatDouble(value);
    }

    public static String formatNumber(double value) {
        return LocationFormatUtils.formatRounded(value);
    }
}
