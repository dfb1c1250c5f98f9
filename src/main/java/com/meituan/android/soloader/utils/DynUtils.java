/*
 * Works out once whether the current process is 64-bit, caches the answer in the shared
 * is64BitCache, and maps it to an ABI directory name.
 */
package com.meituan.android.soloader.utils;

import android.os.Build;
import android.os.Process;

public class DynUtils {

    // -1: not yet checked, 1: 64-bit process, 0: 32-bit process
    public static int is64BitCache = -1;

    public static boolean is64Bit() {
        if (is64BitCache < 0) {
            if (Build.VERSION.SDK_INT >= 23) {
                is64BitCache = Process.is64Bit() ? 1 : 0;
            } else {
                // Before API 23 the primary CPU ABI string decides, so a value such as "arm64-v8a"
                // counts as 64-bit.
                is64BitCache = Build.CPU_ABI.contains("64") ? 1 : 0;
            }
        }
        return is64BitCache == 1;
    }

    public static String getCpuAbi() {
        return is64Bit() ? "arm64-v8a" : "armeabi";
    }
}
