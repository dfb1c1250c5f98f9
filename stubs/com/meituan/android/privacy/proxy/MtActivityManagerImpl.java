// Stands in for the privacy SDK's ActivityManager proxy: the process and task lists need no
// permission, so every call goes to the platform through the default wrapper.
package com.meituan.android.privacy.proxy;

import android.app.ActivityManager;
import android.content.Context;

import com.meituan.android.privacy.interfaces.MtActivityManager;
import com.meituan.android.privacy.interfaces.def.DefActivityManager;

import java.util.List;

public class MtActivityManagerImpl implements MtActivityManager {
    public final DefActivityManager system;

    public MtActivityManagerImpl(Context context) {
        system = new DefActivityManager(context);
    }

    @Override public List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses() { return system.getRunningAppProcesses(); }
    @Override public List<ActivityManager.RunningServiceInfo> getRunningServices(int maxNum) { return system.getRunningServices(maxNum); }
    @Override public List<ActivityManager.RunningTaskInfo> getRunningTasks(int maxNum) { return system.getRunningTasks(maxNum); }
}
