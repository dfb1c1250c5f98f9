// Stand-in for the statistics SDK's network-time clock (no time server is asked): the device clock.
package com.meituan.android.common.statistics.utils;

public class SntpUtil {
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
