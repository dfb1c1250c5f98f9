// Stand-in for the pay base's device checks: whether the device is rooted (an su binary on the usual paths).
package com.meituan.android.paybase.utils;

import java.io.File;

public final class SystemInfoUtils {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su"};

    private SystemInfoUtils() {
    }

    public static boolean isRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /** The device flag pay reports carry: true on a rooted device. */
    public static Boolean readDeviceFlag() {
        return isRooted();
    }

    public static boolean isApkDebuggable(android.content.Context context) {
        return isDebuggable(context);
    }

    public static boolean isDebuggable(android.content.Context context) {
        return (context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Same as isDebuggable. */
    public static boolean isDebug(android.content.Context context) {
        return isDebuggable(context);
    }
}
