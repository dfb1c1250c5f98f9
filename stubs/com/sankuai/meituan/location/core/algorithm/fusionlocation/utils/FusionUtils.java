// Stand-in for the location SDK's fusion helpers: typed reads of loosely typed map values and number formatting.
package com.sankuai.meituan.location.core.algorithm.fusionlocation.utils;

import java.util.Iterator;
import java.util.Locale;

import org.json.JSONObject;

public final class FusionUtils {
    private FusionUtils() {
    }

    public static String getFormatStr2(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    public static String getFormatStr6(double value) {
        return String.format(Locale.US, "%.6f", value);
    }

    public static double getDoubleValue(Object value, double def) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return value == null ? def : Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static int getIntValue(Object value, int def) {
        return value instanceof Number ? ((Number) value).intValue() : (int) getDoubleValue(value, def);
    }

    public static long getLongValue(Object value, long def) {
        return value instanceof Number ? ((Number) value).longValue() : (long) getDoubleValue(value, def);
    }

    public static boolean getBooleanValue(Object value, boolean def) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value == null ? def : Boolean.parseBoolean(value.toString());
    }

    public static String getStringValue(Object value, String def) {
        return value == null ? def : value.toString();
    }

    /** One "key: value" line per entry of the fusion log. */
    public static String getToastContent(JSONObject log) {
        StringBuilder sb = new StringBuilder();
        if (log != null) {
            Iterator<String> keys = log.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                sb.append(key).append(": ").append(log.opt(key)).append('\n');
            }
        }
        return sb.toString();
    }
}
