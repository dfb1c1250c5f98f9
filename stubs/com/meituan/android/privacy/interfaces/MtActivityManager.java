// Stands in for the privacy SDK's ActivityManager wrapper interface (the calls its default and callers make).
package com.meituan.android.privacy.interfaces;

import android.app.ActivityManager;

import java.util.List;

public interface MtActivityManager {
    List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses();

    List<ActivityManager.RunningServiceInfo> getRunningServices(int maxNum);

    List<ActivityManager.RunningTaskInfo> getRunningTasks(int maxNum);
}
