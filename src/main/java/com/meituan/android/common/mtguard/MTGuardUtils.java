/*
 * Static helpers for the mtguard library: they build and check paths to its native libraries under
 * the app data directory, tell whether the code runs in the main process, and cache whether the
 * process is 64-bit. Loading the class first runs emulator and root detection and records an init
 * log entry. isMainProcess depends on MTGuard.sPackageName having been set beforehand.
 */
package com.meituan.android.common.mtguard;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.android.common.emulatordetection.EmulatorDetectionProcessor;
import com.meituan.android.common.rootdetection.RootDetectionProcessor;
import com.meituan.android.common.utils.mtguard.MTGLog.MTGLogUtils;
import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;

import java.io.File;
import java.lang.reflect.Method;

public final class MTGuardUtils {

    public static Context appContext;
    /**
     * Cache for is64BitProcess, where -1 means not yet computed, 0 means 32-bit and 1 means
     * 64-bit.
     */
    public static int is64Bit;

    static {
        EmulatorDetectionProcessor.getEmulatorInfo();
        RootDetectionProcessor.startDetection();
        MTGLogUtils.record("Utils", "init", 1);
        is64Bit = -1;
    }

    /**
     * Returns the joined path of libmtguard.so if that file exists, and the empty string
     * otherwise, so callers must test for empty rather than null.
     */
    public static String getRealSoPath(String packagePath, String abi, String dirName) {
        String sb = packagePath +
                File.separator + "files" +
                File.separator + "cips" +
                File.separator + "common" +
                File.separator + "cc18a13fb3fd351e" +
                File.separator + "32bb636196f91ed5" +
                File.separator + "m" +
                File.separator + abi +
                File.separator + dirName +
                File.separator + "libmtguard.so";
        MTGuardLog.setLogan("getRealSoPath = " + sb);
        File jarPath = new File(sb);
        if (jarPath.exists()) return sb;
        return "";
    }

    /**
     * Uses the same directory layout as getRealSoPath but for libmtguard_log.so, and again returns
     * the empty string when the file is absent.
     */
    public static String getRealLogSoPath(String packagePath, String abi, String dirName) {
        String sb = packagePath +
                File.separator + "files" +
                File.separator + "cips" +
                File.separator + "common" +
                File.separator + "cc18a13fb3fd351e" +
                File.separator + "32bb636196f91ed5" +
                File.separator + "m" +
                File.separator + abi +
                File.separator + dirName +
                File.separator + "libmtguard_log.so";
        MTGuardLog.setLogan("getRealDexPath = " + sb);
        File jarPath = new File(sb);
        if (jarPath.exists()) return sb;
        return "";
    }

    public static boolean isMainProcess() {
        String processName = null;
        // Application.getProcessName exists only from API 28. Earlier releases reach
        // ActivityThread.currentProcessName by reflection, and any failure there is logged and
        // leaves processName null.
        if (android.os.Build.VERSION.SDK_INT >= 28){
            //pie get processName method
            processName = Application.getProcessName();
        }else {
            //if sdk < 28 use reflect
            try {
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                @SuppressLint("DiscouragedPrivateApi") Method methodCurrentProcessName = activityThread.getDeclaredMethod("currentProcessName");
                processName = (String) methodCurrentProcessName.invoke(null);
            } catch (Throwable e) {
                MTGuardLog.setErrorLogan(e);
            }
        }
        // An unknown process name or package name counts as not main. The main process is the one
        // whose name equals the package name.
        if (TextUtils.isEmpty(processName)) return false;
        String packageName = MTGuard.sPackageName;
        if (TextUtils.isEmpty(packageName)) return false;
        return packageName.equals(processName);
    }

    public static boolean is64BitProcess() {
        // Only the first call does the lookup, and later calls read the cached 0 or 1.
        if (is64Bit >= 0) return is64Bit == 1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            is64Bit = android.os.Process.is64Bit() ? 1 : 0;
        } else {
            // Before API 23 the primary ABI string is checked, so "arm64-v8a" contains "64" and
            // gives 1, while "armeabi-v7a" gives 0.
            is64Bit = Build.CPU_ABI.contains("64") ? 1 : 0;
        }
        // 这里防止重复判断
        return is64Bit == 1;
    }
    
    /**
     * Its getApplicationContext returns the wrapped base context itself, rather than that
     * context's own application context.
     */
    public static final class AppContextWrapper extends ContextWrapper {

        public AppContextWrapper(Context context) {
            super(context);
        }

        @Override
        public final Context getApplicationContext() {
            return getBaseContext();
        }
    }

}
