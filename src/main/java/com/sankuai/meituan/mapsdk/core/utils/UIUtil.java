/*
 * Converts between dp and px using the shared display density and reports whether the app's
 * configuration is in night mode, returning false when no context or configuration is available.
 */
package com.sankuai.meituan.mapsdk.core.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.sankuai.meituan.mapfoundation.base.MapFoundation;
import com.sankuai.meituan.mapsdk.maps.DensityUtils;

/**
 * UI单位等通用基础工具类
 */
public final class UIUtil {
    public UIUtil() {
        throw new UnsupportedOperationException("Utility classes should not be constructed.");
    }

    public static int dipToPx(float dip) {
        // The product is truncated toward zero: density 2.75 and 10 dip give 27.
        return (int) (DensityUtils.getDensity() * dip);
    }

    public static double pxToDp(double px) {
        return px / DensityUtils.getDensity();
    }

    /**
     * 深色模式是否开启
     */
    public static boolean isDarkMode() {
        Context context = MapFoundation.context;
        if (context == null) {
            return false;
        }
        Configuration configuration = context.getResources().getConfiguration();
        if (configuration == null) {
            return false;
        }
        // Night mode unset or undefined also counts as false.
        return (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
