/*
 * Holds static defaults shared by fingerprint collection, plus a CPU count that getCpuCount
 * computes once from the entries under /sys/devices/system/cpu/.
 */
package com.meituan.android.common.fingerprint.utils;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

public class CommonFingerItemCache {

    public static String osArch = System.getProperty("os.arch");
    public static String fallbackValue = "unknown";

    public static String cachedValue;
    public static int flag = 0;
    public static String fallbackName = "unknown";

    public static int cpuCount = 0;

    public static long startTime = 0;
    public static long lastTime = 0;

    public static String appVersion = "Unknown";

    public static int getCpuCount() {
        // Zero means not yet computed, so a scan that finds no cpu entries repeats on the next
        // call.
        if (cpuCount == 0) {
            try {
                File dir = new File("/sys/devices/system/cpu/");
                File[] files = dir.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        // Matches cpu0 or cpu12, but not cpufreq or cpuidle.
                        if (Pattern.matches("cpu[0-9]+", pathname.getName()))
                            return true;
                        return false;
                    }
                });
                cpuCount = files.length;
            } catch (Throwable throwable) {
                // A null listing from listFiles makes files.length throw, so the count falls back
                // to 1.
                cpuCount = 1;
                StringUtils.logException(throwable);
            }
        }
        return cpuCount;
    }

}
