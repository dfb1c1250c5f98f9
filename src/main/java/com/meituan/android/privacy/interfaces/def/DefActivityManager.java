/*
 * Forwards the process, service and task queries of MtActivityManager to the platform
 * ActivityManager taken from the given context, and returns the platform's lists unchanged.
 */
package com.meituan.android.privacy.interfaces.def;

import android.app.ActivityManager;
import android.content.Context;

import androidx.annotation.NonNull;

import com.meituan.android.privacy.interfaces.MtActivityManager;

import java.util.List;

public class DefActivityManager implements MtActivityManager {
    @NonNull
    public final ActivityManager activityManager;

    public DefActivityManager(@NonNull Context context) {
        // The system service is looked up once and kept in a final field, so every query goes to
        // the same handle; the context itself is not kept.
        this.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    @Override
    public final List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses() {
        return this.activityManager.getRunningAppProcesses();
    }

    @Override
    public final List<ActivityManager.RunningServiceInfo> getRunningServices(int maxNum) {
        return this.activityManager.getRunningServices(maxNum);
    }

    @Override
    public final List<ActivityManager.RunningTaskInfo> getRunningTasks(int maxNum) {
        return this.activityManager.getRunningTasks(maxNum);
    }
}
