// Stands in for the maker's ProcessUtils: tells the real name of the running process.
package com.sankuai.common.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

public final class ProcessUtils {
    private static volatile String processName;

    private ProcessUtils() {
    }

    public static String getCurrentProcessName() {
        return getCurrentProcessName(null);
    }

    public static String getCurrentProcessName(Context context) {
        String name = processName;
        if (name != null) {
            return name;
        }
        if (Build.VERSION.SDK_INT >= 28) {
            name = Application.getProcessName();
        }
        if ((name == null || name.isEmpty()) && context != null) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == Process.myPid()) {
                        name = info.processName;
                    }
                }
            }
            if (name == null || name.isEmpty()) {
                name = context.getPackageName();
            }
        }
        if (name != null && !name.isEmpty()) {
            processName = name;
        }
        return name;
    }

    /** The main process carries the package name; other processes add ":suffix" to it. */
    public static boolean isMainProcess(Context context) {
        String name = getCurrentProcessName(context);
        if (context != null && name != null) {
            return name.equals(context.getPackageName());
        }
        return name == null || !name.contains(":");
    }

    /** True when the current process is the one named: a full name, or ":suffix" of this package. */
    public static boolean isProcess(Context context, String process) {
        String name = getCurrentProcessName(context);
        if (name == null || process == null) {
            return false;
        }
        if (process.startsWith(":")) {
            return name.endsWith(process) && (context == null || name.equals(context.getPackageName() + process));
        }
        return name.equals(process);
    }

    public static boolean isMainProcessAlive(Context context) {
        if (isMainProcess(context)) {
            return true;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (context.getPackageName().equals(info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean is64Bit() {
        return Process.is64Bit();
    }
}
