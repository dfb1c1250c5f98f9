package com.meituan.android.recce.utils;

/**
 * 颜色工具类
 *
 */
public class ColorUtil {
    /**
     * discoloration color with apply opacity
     *
     * @param color color value
     * @param alpha alpha value, 0 is transparent, 255 is opaque
     */
    public static int applyOpacity(int color, int alpha) {
        if (alpha == 255) {
            return color;
        }

        if (alpha == 0) {
            return color & 0x00FFFFFF;
        }

        // alpha + (alpha >> 7) spreads 0..255 over 0..256, so >> 8 scales it. For example, source
        // alpha 255 with alpha 128 gives 255*129 >> 8 = 128.
        int alphaComp = (color >>> 24) * (alpha + (alpha >> 7));
        return (alphaComp >> 8) << 24 | (color & 0x00FFFFFF);
    }
}
