// Stand-in for the Metrics SDK's device helpers: memory, CPU cores and a device level graded from them.
package com.meituan.metrics.util;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class DeviceUtil {
    public enum LEVEL {
        UN_KNOW(-1), LOW(0), MIDDLE(1), HIGH(2);

        public final int level;

        LEVEL(int level) {
            this.level = level;
        }
    }

    static volatile LEVEL cached;

    /** Stores CPU part scores as a JSON object of name to score. */
    public static final com.meituan.android.cipstorage.ICIPSerializer<java.util.Map<String, Double>> cpuPartScoresType =
            new com.meituan.android.cipstorage.ICIPSerializer<java.util.Map<String, Double>>() {
                @Override
                public String serializeAsString(java.util.Map<String, Double> object) {
                    return new org.json.JSONObject(object).toString();
                }

                @Override
                public java.util.Map<String, Double> deserializeFromString(String content) {
                    java.util.Map<String, Double> map = new java.util.HashMap<>();
                    try {
                        org.json.JSONObject json = new org.json.JSONObject(content);
                        for (java.util.Iterator<String> it = json.keys(); it.hasNext(); ) {
                            String key = it.next();
                            map.put(key, json.getDouble(key));
                        }
                    } catch (Exception ignored) {
                    }
                    return map;
                }
            };

    public static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    /** Graded from total memory and cores: 6 GB and 8 cores or more is HIGH, 3 GB and 4 cores or more MIDDLE, else LOW. */
    public static LEVEL getDeviceLevel(Context context) {
        if (cached != null) {
            return cached;
        }
        long totalMem = totalMemory(context);
        int cores = getCpuCoreCount();
        if (totalMem <= 0) {
            return LEVEL.UN_KNOW;
        }
        long gb = 1024L * 1024L * 1024L;
        if (totalMem >= 6 * gb && cores >= 8) {
            cached = LEVEL.HIGH;
        } else if (totalMem >= 3 * gb && cores >= 4) {
            cached = LEVEL.MIDDLE;
        } else {
            cached = LEVEL.LOW;
        }
        return cached;
    }

    public static LEVEL f(Context context) {
        return getDeviceLevel(context);
    }

    public static int getCpuCoreCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static int k() {
        return getCpuCoreCount();
    }

    /** The app's heap limit, in bytes. */
    public static String getMaxMemory(Context context) {
        return String.valueOf(Runtime.getRuntime().maxMemory());
    }

    /** The device's total memory, in bytes. */
    public static String getTotalMemory(Context context) {
        return String.valueOf(totalMemory(context));
    }

    static long totalMemory(Context context) {
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(info);
                if (info.totalMem > 0) {
                    return info.totalMem;
                }
            }
        }
        return getMemInfoValue("MemTotal:") * 1024L * 1024L;
    }

    /** Memory the app's heap holds now, in bytes. */
    public static String getAppTotalMemory() {
        return String.valueOf(Runtime.getRuntime().totalMemory());
    }

    /** A /proc/meminfo entry, in MB; 0 when it cannot be read. */
    public static long getMemInfoValue(String key) {
        File meminfo = new File("/proc/meminfo");
        try (BufferedReader reader = new BufferedReader(new FileReader(meminfo))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith(key)) {
                    String[] parts = line.substring(key.length()).trim().split("\\s+");
                    return Long.parseLong(parts[0]) / 1024L;
                }
            }
        } catch (Exception ignored) {
        }
        return 0L;
    }

    public static boolean isRooted() {
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/su/bin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }
}
