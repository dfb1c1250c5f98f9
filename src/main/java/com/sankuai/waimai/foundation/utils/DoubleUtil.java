/*
 * Formats doubles with trailing zeros trimmed and compares them with a fixed 1e-6 tolerance.
 */
package com.sankuai.waimai.foundation.utils;

/**
 * double的工具
 */
public class DoubleUtil {
    public static String formatTrimmed(double data) {
        int decimalDigit = 2;
        String format = "%." + decimalDigit + "f";
        Double value = data;
        // Formats to two decimal places first, so 3.14159 becomes 3.14 before trimming.
        String text = value == null ? "" : String.format(format, value);
        // 0.10trimmed-->0.1
        int index = text.indexOf('.');
        int length = text.length();
        if (index >= 0 && index < length) {
            // Strips trailing zeros and then the dot: 2.50 becomes 2.5 and 3.00 becomes 3,
            // stopping once length reaches the dot's index.
            while (length > index) {
                char c = text.charAt(length - 1);
                if (c == '0' || c == '.') {
                    length--;
                } else {
                    break;
                }
            }
            text = text.substring(0, length);
        }
        return text;
    }

    /**
     * 判断两个double之差的绝对值是否不超过1e-6
     * @param d1 double 1
     * @param d2 double 2
     * @return 相等为true，不等为false
     */
    public static boolean isEqual(Double d1, Double d2) {
        // Unboxes both arguments, so a null Double throws NullPointerException.
        return Math.abs(d1 - d2) <= 1e-6;
    }

    public static boolean isGreaterOrEqual(Double d1, Double d2) {
        // True when d1 exceeds d2 or lies within 1e-6 of it.
        return d1 > d2 || isEqual(d1, d2);
    }
}
