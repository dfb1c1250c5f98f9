/*
 * Holds process-wide static values; the launch check reuses exitInfo only when pid matches the
 * previous run's pid.
 */
package com.meituan.metrics.common;

import android.app.ApplicationExitInfo;
import android.os.Debug;

public class GlobalKeeper {

    public static int pid = -1;
    public static Debug.MemoryInfo memoryInfo;
    public static ApplicationExitInfo exitInfo;
    public static long lastPss;
    public static int lastImportance = -1;
    public static int lastReason = -1;
    public static int lastReasonCode = -1;

}
