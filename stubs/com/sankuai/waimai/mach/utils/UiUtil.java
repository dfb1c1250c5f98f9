// Stand-in for Mach's style value parser: colours (#rgb, #rrggbb, #aarrggbb, rgb()/rgba()) and sizes (dp by default, px as is).
package com.sankuai.waimai.mach.utils;

import android.content.res.Resources;
import android.graphics.Color;

public class UiUtil {
    public static int parseColor(String value) {
        String s = value.trim();
        if (s.startsWith("#") && s.length() == 4) {
            s = "#" + s.charAt(1) + s.charAt(1) + s.charAt(2) + s.charAt(2) + s.charAt(3) + s.charAt(3);
        } else if (s.startsWith("rgb")) {
            String[] parts = s.substring(s.indexOf('(') + 1, s.indexOf(')')).split(",");
            int alpha = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
            return Color.argb(alpha, Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
        }
        return Color.parseColor(s);
    }

    public static float parseSize(String value) {
        String s = value.trim();
        if (s.endsWith("px")) {
            return Float.parseFloat(s.substring(0, s.length() - 2).trim());
        }
        if (s.endsWith("dp")) {
            s = s.substring(0, s.length() - 2).trim();
        }
        return Float.parseFloat(s) * Resources.getSystem().getDisplayMetrics().density;
    }

    public static float parseDimension(String value) {
        return parseSize(value);
    }
}
