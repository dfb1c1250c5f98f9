/*
 * Converts hex color strings into Android ARGB ints. The default-value overload wraps the throwing
 * parser. On a parse failure it reports the input to the statistics service, when one is
 * available, and returns the caller's default.
 */
package com.sankuai.titans.protocol.utils;

import android.text.TextUtils;

import java.util.HashMap;

public class ColorUtils {
    /**
     * Null or empty input returns defaultValue without a report. Any parse failure returns
     * defaultValue after the offending string is reported.
     */
    public static int getRGBAColor(String strColor, int defaultValue) {
        if (TextUtils.isEmpty(strColor)) {
            return defaultValue;
        }

        try {
            return getRGBAColor(strColor);
        } catch (Exception e) {
            HashMap<String, Object> customInfo = new HashMap<>();
            customInfo.put("strColor", strColor);
            if (ServiceManagerUtil.getStatisticsService() != null) {
                ServiceManagerUtil.getStatisticsService().reportClassError("ColorUtils", "getRGBAColor", e, customInfo);
            }
        }
        return defaultValue;
    }

    /**
     * Accepts an optional leading '#' followed by 3, 4, 6 or 8 hex digits. Short forms double each
     * digit, so "#f80" becomes "ff8800" and yields 0xffff8800.
     */
    public static int getRGBAColor(String strColor) throws Exception {
        if (TextUtils.isEmpty(strColor)) {
            throw new Exception("invalid color");
        }

        try {
            int color;
            if (strColor.startsWith("#")) {
                strColor = strColor.substring(1);
            }
            int length = strColor.length();
            if (length == 4 || length == 3) {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < length; i++) {
                    char ch = strColor.charAt(i);
                    sb.append(ch).append(ch);
                }
                strColor = sb.toString();
            }
            // Eight digits are read as RRGGBBAA, with alpha last: "ff8800cc" moves 0xcc into the
            // top byte, giving 0xccff8800.
            if (strColor.length() == 8) {
                int alpha = Integer.parseInt(strColor.substring(6), 16);
                int rgb = Integer.parseInt(strColor.substring(0, 6), 16);
                color = (alpha << 24) + rgb;
            } else if (strColor.length() == 6) {
                color = 0xff000000 + Integer.parseInt(strColor, 16);
            } else {
                throw new Exception("invalid color");
            }
            return color;

        } catch (Exception e) {
            // Every failure, including bad hex digits, is rethrown with the same message, and the
            // original cause is not attached.
            throw new Exception("invalid color");
        }
    }
}
