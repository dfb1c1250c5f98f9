/*
 * Holds one process-wide mutable int, screenValue, which starts at zero.
 */
package com.meituan.android.neohybrid.protocol.utils;

public class ScreenUtils {
    public static int screenValue = 0;
}
