/*
 * Answers questions about processes. Counts of file descriptors and threads come from the numeric
 * entries under /proc/<pid>/fd and /proc/<pid>/task. Foreground, background and running checks use
 * the ActivityManager list of running app processes. Below API 22, or with a null context, that
 * list is empty, so the name-based checks return false.
 */
package com.meituan.android.common.metricx.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 进程信息获取类
 */
public class ProcessUtil {

    //获取进程中的文件描述符数量
    public static int countFileDescriptors(int pid) {
        try {
            // An exception while listing is swallowed and reported as 0 descriptors.
            File[] fdFiles = new File("/proc/" + pid + "/fd").listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    // Only all-digit names are counted, each entry standing for one open
                    // descriptor number.
                    return TextUtils.isDigitsOnly(name);
                }
            });
            // listFiles returns null when the directory cannot be read, for example for another
            // app's process, giving 0.
            if (fdFiles == null) return 0;
            return fdFiles.length;
        } catch (Throwable ignore) {
        }
        return 0;
    }

    //获取线程数量
    public static int countThreads(int pid) {
        File taskFiles = new File("/proc/" + pid + "/task");
        // A missing task directory, or one from a pid that no longer exists, counts as zero
        // threads.
        if (!taskFiles.exists() || !taskFiles.isDirectory()) return 0;
        File[] threadFiles = taskFiles.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return TextUtils.isDigitsOnly(name);
            }
        });
        if (threadFiles == null || threadFiles.length == 0) return 0;
        return threadFiles.length;
    }

    //判断进程是否处于后台
    public static boolean isBackground(Context context) {
        // Below API 22 or without a context the answer is false, meaning not background.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1 || context == null)
            return false;
        boolean isBackgroundApp = false;
        final ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // An absent ActivityManager or process list is treated as background.
        if (manager == null) return true;
        List<ActivityManager.RunningAppProcessInfo> runningApps;
        try {
            runningApps = manager.getRunningAppProcesses();
        } catch (Throwable e) {
            e.printStackTrace();
            runningApps = null;
        }
        if (runningApps == null) return true;
        // True only when every listed process has importance above IMPORTANCE_FOREGROUND, a larger
        // value meaning less important. One foreground entry breaks out with false, and an empty
        // list also gives false.
        for (ActivityManager.RunningAppProcessInfo appInfo : runningApps) {
            if (appInfo.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                isBackgroundApp = true;
            } else {
                isBackgroundApp = false;
                break;
            }
        }
        return isBackgroundApp;
    }

    //判断某进程是否处于前台
    public static boolean isProcessForeground(Context context, String processName) {
        // getRunningProcesses returns an empty list rather than null, so this loop and the one
        // below need no null check.
        List<ActivityManager.RunningAppProcessInfo> processes = getRunningProcesses(context);
        // 直接循环 runningProcesses 寻找第一个同名进程
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (processName.equals(process.processName)) {
                // Only the first entry with the name decides, and only an exact
                // IMPORTANCE_FOREGROUND counts, so for example a foreground-service importance
                // returns false.
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    //判断进程是否运行
    public static boolean isProcessRunning(Context context,String processName){
        List<ActivityManager.RunningAppProcessInfo> processes = getRunningProcesses(context);

        // Names are collected into a set so that duplicate process names collapse before the
        // membership test.
        Set<String> processNameSet = new HashSet<>();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            processNameSet.add(process.processName);
        }
        return processNameSet.contains(processName);
    }

    public static List<ActivityManager.RunningAppProcessInfo> getRunningProcesses(Context context) {
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = new ArrayList<>();
        // Starts from an empty list, so every early exit and every failure returns an empty result
        // instead of null.
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) return runningProcesses;
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager == null) return runningProcesses;
            List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = manager.getRunningAppProcesses();
            if (runningAppProcessInfos != null) {
                runningProcesses = runningAppProcessInfos;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return runningProcesses;
    }
}
