// Stand-in for the EH skeleton plugin's parser: colour text ("#RRGGBB", "#AARRGGBB", "rgba(r,g,b,a)") and dp sizes.
package com.sankuai.eh.plugins.skeleton.util;

import android.graphics.Color;
import android.text.TextUtils;

import com.sankuai.eh.component.service.utils.DeviceUtils;

public class SKTParser {
    /** The colour the text names; defaultColor when it is empty or unreadable. */
    public static int parseColor(String color, int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        try {
            String text = color.trim();
            if (text.startsWith("rgb")) {
                String[] parts = text.substring(text.indexOf('(') + 1, text.indexOf(')')).split(",");
                int alpha = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
                return Color.argb(alpha, Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
            }
            return Color.parseColor(text);
        } catch (Exception e) {
            return defaultColor;
        }
    }

    public static int dpToPx(int dp) {
        return DeviceUtils.dpToPx(dp);
    }
}
