/*
 * Caches device facts in static fields so that repeated queries skip the system calls. Total
 * memory comes from ActivityManager and is kept once it is positive. HDR support comes from the
 * default display and is kept once it has been checked. Both lookups swallow any failure and
 * return whatever value is currently cached.
 */
package com.sankuai.meituan.player.vodlibrary.device;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

public class DeviceInfo {
    public static boolean isHdr;
    public static boolean hdrChecked;
    public static float refreshRate = -1f;
    public static int deviceClass;
    public static int deviceLevel;

    public static long totalMemory;
    public static int screenWidth;
    public static int screenHeight;
    public static float memoryScale;

    /**
     * Returns the cached size once it is above zero. A failed or zero lookup, including one with a
     * null context, yields 0 and is tried again on the next call.
     */
    public static long getTotalMemory(Context context) {
        if (totalMemory > 0) {
            return totalMemory;
        } else {
            try {
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                activityManager.getMemoryInfo(memoryInfo);
                totalMemory = memoryInfo.totalMem;
            } catch (Throwable exception) {
            }
            return totalMemory;
        }
    }

    /**
     * Below API 26, or once checked, this returns the cached flag, which stays false until a
     * lookup succeeds. A null context gives false without caching anything.
     */
    public static boolean isHdrSupported(Context context) {
        if (DeviceInfo.hdrChecked || Build.VERSION.SDK_INT < 26) {
            return DeviceInfo.isHdr;
        }

        if (context == null) {
            return false;
        }

        try {
            Context appContext = context.getApplicationContext();
            WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getRefreshRate();
            if (Build.VERSION.SDK_INT >= 26) {
                DeviceInfo.isHdr = windowManager.getDefaultDisplay().isHdr();
                DeviceInfo.hdrChecked = true;
            }
        } catch (Throwable exception) {
        }

        return DeviceInfo.isHdr;
    }
}
