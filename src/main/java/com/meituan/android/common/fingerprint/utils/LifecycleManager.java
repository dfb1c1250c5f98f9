/*
 * Judges whether the app is in the foreground in two ways: isAppInForeground queries
 * ActivityManager about the calling process, and the lifecycle callbacks keep a started-activity
 * count. That count lives in static volatile fields shared by every instance. The state becomes 2
 * when the count reaches 1 and 1 when it reaches 0, while resume and pause force it to 2.
 */
package com.meituan.android.common.fingerprint.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.privacy.interfaces.Privacy;

import java.util.List;

public class LifecycleManager implements Application.ActivityLifecycleCallbacks {
    // 2 = foreground, 1 = background
    public volatile static int foregroundState;
    /**
     * Number of activities started and not yet stopped, as seen by these callbacks.
     */
    public volatile static int startedActivityCount;

    /**
     * Returns true only when the calling process is listed as IMPORTANCE_FOREGROUND with
     * REASON_UNKNOWN; any other result or error gives false.
     */
    public static boolean isAppInForeground(Context context) {
        try {
            // Up to API 21 the process's own state is read directly; later versions scan the
            // running process list instead.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                ActivityManager.RunningAppProcessInfo appProcessInfo = new ActivityManager.RunningAppProcessInfo();
                ActivityManager.getMyMemoryState(appProcessInfo);

                StringUtils.logMessage("onActivity is in foreground: " + Process.myPid() + ", "
                        + appProcessInfo.pid + ", " + appProcessInfo.importance + ", "
                        + appProcessInfo.importanceReasonPid + ", " + appProcessInfo.importanceReasonCode
                        + ", " + (appProcessInfo.importanceReasonComponent == null ? "null" : appProcessInfo.importanceReasonComponent
                        .toShortString()));

                if (Process.myPid() == appProcessInfo.pid && appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && appProcessInfo.importanceReasonCode == ActivityManager.RunningAppProcessInfo.REASON_UNKNOWN
                        ) {
                    return true;
                }

            } else {
                // The list comes from an ActivityManager made through
                // Privacy.createActivityManager with the tag "Android-OWL"; a null or empty list
                // skips the loop.
                List<ActivityManager.RunningAppProcessInfo> appProcesses = Privacy.createActivityManager(context,
                        "Android-OWL").getRunningAppProcesses();
                if (appProcesses != null && !appProcesses.isEmpty()) {
                    for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcesses) {
                        StringUtils.logMessage("onActivity is in foreground: " + Process.myPid() + ", "
                                + appProcessInfo.pid + ", " + appProcessInfo.importance + ", "
                                + appProcessInfo.importanceReasonPid + ", " + appProcessInfo.importanceReasonCode
                                + ", " + (appProcessInfo.importanceReasonComponent == null ? "null" : appProcessInfo.importanceReasonComponent
                                .toShortString()));

                        // Entries for other processes are logged and skipped; the first entry with
                        // this pid that passes returns at once.
                        if (Process.myPid() == appProcessInfo.pid && appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                                && appProcessInfo.importanceReasonCode == ActivityManager.RunningAppProcessInfo.REASON_UNKNOWN
                                ) {
                            return true;
                        }
                    }
                }
            }

        } catch (Throwable throwable) {
            StringUtils.logException(throwable);
        }

        return false;
    }

    @Override
    public final void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

    }

    @Override
    public final void onActivityStarted(@NonNull Activity activity) {
        // A count below 1 resets to 1 instead of incrementing: 0 becomes 1 and the state turns 2,
        // while 1 becomes 2 and the state is left untouched.
        if (startedActivityCount < 1) {
            startedActivityCount = 1;
        } else {
            startedActivityCount++;
        }

        if (startedActivityCount == 1) {
            foregroundState = 2;
        }
    }

    @Override
    public final void onActivityResumed(@NonNull Activity activity) {
        // A resume seen while the state is not 2, such as the initial 0, resets the count to 1.
        if (foregroundState != 2) {
            startedActivityCount = 1;
            foregroundState = 2;
        }
    }

    @Override
    public final void onActivityPaused(@NonNull Activity activity) {
        // Pause mirrors resume, so it never marks the app as background.
        if (foregroundState != 2) {
            startedActivityCount = 1;
            foregroundState = 2;
        }
    }

    @Override
    public final void onActivityStopped(@NonNull Activity activity) {
        // The count never goes below zero: after two starts, one stop leaves 1 and the state
        // alone, and a second leaves 0 and sets the state to 1.
        if (startedActivityCount < 1) {
            startedActivityCount = 0;
        } else {
            startedActivityCount--;
        }

        if (startedActivityCount == 0) {
            foregroundState = 1;
        }

    }

    @Override
    public final void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

    }

    @Override
    public final void onActivityDestroyed(@NonNull Activity activity) {

    }
}
