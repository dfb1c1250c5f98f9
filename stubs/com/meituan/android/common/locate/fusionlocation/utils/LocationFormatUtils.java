// Stands in for the legacy locate SDK's fusion log formatting and feature value parsing (SDK class not in the first commit).
package com.meituan.android.common.locate.fusionlocation.utils;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Locale;

public final class LocationFormatUtils {
    private LocationFormatUtils() {
    }

    private static String fixed(double value, int digits) {
        return String.format(Locale.US, "%." + digits + "f", value);
    }

    public static String format(double value) {
        return fixed(value, 3);
    }

    public static String formatAccuracy(float value) {
        return fixed(value, 1);
    }

    public static String formatCoordinate(double value) {
        return fixed(value, 6);
    }

    public static String formatDecimal(float value) {
        return fixed(value, 2);
    }

    public static String formatDouble(double value) {
        return fixed(value, 2);
    }

    public static String formatFloat(float value) {
        return fixed(value, 2);
    }

    public static String formatRounded(double value) {
        return String.valueOf(Math.round(value));
    }

    public static String formatStat(double value) {
        return fixed(value, 4);
    }

    public static double toDouble(Object value, double fallback) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return value == null ? fallback : Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static double parseDouble(Object value, double fallback) {
        return toDouble(value, fallback);
    }

    public static int parseInt(Object value, int fallback) {
        return (int) toDouble(value, fallback);
    }

    public static long parseLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? 0L : Long.parseLong(value.toString());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static String parseString(Object value) {
        return value == null ? "" : value.toString();
    }

    public static boolean toBoolean(Object value) {
        return value instanceof Boolean ? (Boolean) value : value != null && Boolean.parseBoolean(value.toString());
    }

    /** One "key:value" line per entry of the log. */
    public static String toToastString(JSONObject json) {
        StringBuilder sb = new StringBuilder();
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                sb.append(key).append(':').append(json.opt(key)).append('\n');
            }
        }
        return sb.toString();
    }
}
