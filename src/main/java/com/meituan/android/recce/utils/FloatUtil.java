/*
 * Compares floats with an absolute tolerance of 0.00001, so 1.000001f and 1.000009f count as
 * equal; two NaNs are equal, and NaN never equals a number.
 */
package com.meituan.android.recce.utils;

/**
 * 浮点工具类
 *
 */
public class FloatUtil {
    private static float EPSILON = .00001f;

    public static boolean floatsEqual(float f1, float f2) {
        // compare float Nan
        if (Float.isNaN(f1) || Float.isNaN(f2)) {
            return Float.isNaN(f1) && Float.isNaN(f2);
        }

        return Math.abs(f2 - f1) < EPSILON;
    }
}
