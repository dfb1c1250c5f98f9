/*
 * Static helpers: scale shifts a value by 1000, the clamp methods bound floats, sanitizeBinary
 * maps 0 and 1 to 1, and the GL ES query reads the device configuration, yielding an empty result
 * on any exception such as a missing context.
 */
package com.sankuai.meituan.mapsdk.core.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.sankuai.meituan.mapsdk.mapcore.MTMapServiceCenter;
import com.sankuai.meituan.mapsdk.mapcore.config.MapConfig;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 基础类
 */
public final class CommonUtils {
    public CommonUtils() {
        throw new UnsupportedOperationException("Utility classes should not be constructed.");
    }

    public static final AtomicInteger counter = new AtomicInteger(0);
    /**
     * Captured once at class initialization, so later config changes reach scale only if this
     * public field is reassigned.
     */
    public static boolean removeAbsFilterFix = MapConfig.isRemoveAbsFilterFix();

    /**
     * Example: y = -3 gives 1003 while the flag is false and 997 once it is true; a positive y
     * gives y + 1000 either way.
     */
    public static float scale(float y) {
        return (!removeAbsFilterFix && y <= 0.0f ? Math.abs(y) : y) + 1000.0f;
    }

    public static String getGlEsVersion2() {
        try {
            ActivityManager activityManager = (ActivityManager) MTMapServiceCenter.context.getSystemService(Context.ACTIVITY_SERVICE);
            return activityManager.getDeviceConfigurationInfo().getGlEsVersion();
        } catch (Exception exception) {
        }
        return "";
    }

    public static float clampToUnit(float value) {
        if (value < 0) value = 0;
        if (value >= 1) value = 1;
        return value;
    }

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    public static int sanitizeBinary(int input) {
        if (input == 0 || input == 1) {
            return 1;
        }
        return input;
    }

}
