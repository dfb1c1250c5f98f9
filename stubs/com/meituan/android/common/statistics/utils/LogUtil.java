// Stand-in for the LX statistics SDK's debug log: writes to Android's log.
package com.meituan.android.common.statistics.utils;

public class LogUtil {
    public static void log(String message) {
        android.util.Log.d("Statistics", String.valueOf(message));
    }
}
