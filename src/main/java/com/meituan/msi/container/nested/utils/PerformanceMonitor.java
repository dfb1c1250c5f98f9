/*
 * Static timing fields shared across the process; recordElapsed stores the milliseconds since
 * startTime, so startTime must be set from the same clock first.
 */
package com.meituan.msi.container.nested.utils;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class PerformanceMonitor {

    public static long startTime;
    public static long elapsedTime;

    public static long preloadStartTime;
    public static long attachDelay;

    public static void recordElapsed() {
        long now = System.currentTimeMillis();
        elapsedTime = now - startTime;
    }
}
