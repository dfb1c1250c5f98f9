/*
 * Holds one public static long that any caller can set or read.
 */
package com.meituan.android.yoda.util;

public class PerformanceUtil {
    public static long elapsedTime;
}
