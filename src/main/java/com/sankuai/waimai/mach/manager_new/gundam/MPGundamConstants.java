/*
 * Thread-count bounds computed once from the processor count.
 */
package com.sankuai.waimai.mach.manager_new.gundam;

public class MPGundamConstants {
    public static final int minThreadCount;
    public static final int maxThreadCount;

    static {
        int threadCountFromCpu = Runtime.getRuntime().availableProcessors();
        if (threadCountFromCpu == 1) {
            minThreadCount = threadCountFromCpu;
        } else {
            // With n processors above one, min is n-1 clamped to 2..4 and max is 2n+1: 8 cores
            // give 4 and 17.
            minThreadCount = Math.max(2, Math.min(threadCountFromCpu - 1, 4));
        }
        maxThreadCount = threadCountFromCpu * 2 + 1;
    }
}
