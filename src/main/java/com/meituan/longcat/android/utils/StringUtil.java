/*
 * Exposes a zero default value and runs a static initializer that builds lists of bracket
 * characters.
 */
package com.meituan.longcat.android.utils;

import java.util.Arrays;

public class StringUtil {

    public final static int defaultValue = 0;

    // 全部括号、左括号、右括号
    static {
        Arrays.asList("(", "（", "[", "【", ")", "）", "]", "】");
        Arrays.asList("(", "（", "[", "【");
        Arrays.asList(")", "）", "]", "】");
    }
}
