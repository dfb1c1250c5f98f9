/*
 * Answers whether the host app is out of the user's view. isAppInBackground finds the process
 * named like the package and treats importance other than foreground or visible, or a locked
 * keyguard, as background. isTaskTopOtherApp first checks whether the app's first task shows
 * another package's activity on top, then falls back to isAppInBackground. isDebuggable reads the
 * debuggable flag from the application info.
 */
package com.meituan.android.recce.utils;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;

/**
 * App判断工具类
 *
 */
public final class AppUtils {
    /**
     * 判断是否在后台，否则为前台
     */
    public static boolean isAppInBackground(Context context) {
        // A null context counts as foreground.
        if (context != null) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager == null) {
                // A missing system service or an unreadable process list counts as background.
                return true;
            }
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses;
            try {
                // Any Throwable from this call is swallowed and handled like a null list.
                appProcesses = activityManager.getRunningAppProcesses();
            } catch (Throwable ignore) {
                appProcesses = null;
            }
            if (keyguardManager == null || appProcesses == null) {
                return true;
            }
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // Only the process whose name equals the package name decides; if none matches,
                // the loop ends and the app counts as foreground.
                if (TextUtils.equals(appProcess.processName, context.getPackageName())) {
                    boolean isAppInBg = appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            && appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
                    // A keyguard in restricted input mode marks the app as background even when
                    // its process is in the foreground.
                    boolean isAppInLockedTask = keyguardManager.inKeyguardRestrictedInputMode();
                    return isAppInBg || isAppInLockedTask;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * 应用在后台或者被其他app覆盖，都返回为true
     */
    public static boolean isTaskTopOtherApp(Context context) {
        if (context != null) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager == null) {
                return true;
            }
            try {
                List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
                // Only the first task returned is inspected, and the top-activity check runs only
                // on Android M and above.
                if (appTasks != null && appTasks.size() > 0) {
                    ActivityManager.AppTask task = appTasks.get(0);
                    if (task != null) {
                        ActivityManager.RecentTaskInfo taskInfo = task.getTaskInfo();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // If taskInfo or its topActivity is null, the resulting exception is
                            // caught below and control falls through to the background check.
                            if (!TextUtils.equals(taskInfo.topActivity.getPackageName(), context.getPackageName())) {
                                return true;
                            }
                        }
                    }
                }
            } catch (Throwable ignore) {
            }
        }
        // Reached when the top activity belongs to this app, no task is found or the check threw;
        // with a null context this yields false.
        return isAppInBackground(context);
    }

    /**
     * 获取当前应用是不是Debuggable包
     *
     */
    public static boolean isDebuggable(Context context) {
        boolean res = false;
        try {
            // Any exception, such as one from a null context, leaves the result false.
            res = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception ignore) {
        }
        return res;
    }
}
