package com.meituan.android.recce.utils;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.meituan.android.recce.views.base.rn.uimanager.DisplayMetricsHolder;

/**
 * PixelUtil
 * 像素单位换算类
 *
 */
public class PixelUtil {
    /**
     * 将 sp 单位变为 px
     *
     * @param spValue   sp 的大小
     * @param fontScale 字体缩放比例
     * @return px 的大小
     */
    public static float spToPx(float spValue, float fontScale) {
        DisplayMetrics displayMetrics = DisplayMetricsHolder.getWindowDisplayMetrics();
        float scaledDensity = displayMetrics.scaledDensity;
        float density = displayMetrics.density;
        float ratio = fontScale;
        // fontScale is used only from 1.0 up to scaledDensity/density, otherwise scaledDensity
        // applies. For example, with density 3 and scaledDensity 3.6, fontScale 1.1 gives 3.3 px
        // per sp, while 0.9 or 1.5 gives 3.6.
        if (ratio >= 1.0F && ratio < (scaledDensity / density)) {
            ratio *= density;
        } else {
            ratio = scaledDensity;
        }
        return spValue * ratio;
    }

    /**
     * 将 px 单位变为 dp
     * 用于计算布局
     *
     * @param pxValue px 的大小
     * @return dp 的大小
     */
    public static float pxToDp(float pxValue) {
        // Uses window metrics. For example, 300 px at density 3 gives 100 dp.
        return pxValue / DisplayMetricsHolder.getWindowDisplayMetrics().density;
    }

    /**
     * 将 dp 单位变为 px
     * 用于计算布局
     *
     * @param dpValue dp 的大小
     * @return px 的大小
     */
    public static float dpToPx(float dpValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                DisplayMetricsHolder.getWindowDisplayMetrics());
    }
}
