// Stand-in for MSI's color parser: #RGB, #RRGGBB, #RRGGBBAA (CSS order) and rgb()/rgba().
package com.meituan.msi.util;

import android.graphics.Color;

public class ColorUtil {
    public static int parseColor(String value) {
        if (value == null) {
            return Color.BLACK;
        }
        String s = value.trim();
        try {
            if (s.startsWith("#")) {
                String hex = s.substring(1);
                if (hex.length() == 3) {
                    hex = "" + hex.charAt(0) + hex.charAt(0) + hex.charAt(1) + hex.charAt(1) + hex.charAt(2) + hex.charAt(2);
                }
                if (hex.length() == 8) {
                    hex = hex.substring(6) + hex.substring(0, 6);
                }
                return Color.parseColor("#" + hex);
            }
            if (s.startsWith("rgb")) {
                String[] parts = s.substring(s.indexOf('(') + 1, s.indexOf(')')).split(",");
                int alpha = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
                return Color.argb(alpha, Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
            }
            return Color.parseColor(s);
        } catch (Exception e) {
            return Color.BLACK;
        }
    }
}
