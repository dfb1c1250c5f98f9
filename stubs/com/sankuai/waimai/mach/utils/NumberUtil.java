// Stand-in for Mach's number helpers: lenient parsing (0 on bad input) and sampling.
package com.sankuai.waimai.mach.utils;

import java.util.Random;

public final class NumberUtil {
    private static final Random RANDOM = new Random();

    private NumberUtil() {
    }

    public static float parseFloat(String value) {
        try {
            return value == null ? 0f : Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public static double parseNumber(String value) {
        try {
            return value == null ? 0d : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    /** True for about the given share (0..1) of calls. */
    public static boolean hitSample(float rate) {
        return RANDOM.nextFloat() < rate;
    }
}
