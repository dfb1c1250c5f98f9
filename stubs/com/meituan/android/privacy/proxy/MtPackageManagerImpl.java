// Stands in for the privacy SDK's PackageManager proxy: the app-list reads need no SDK permission,
// so every call goes to the platform through the default wrapper.
package com.meituan.android.privacy.proxy;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import com.meituan.android.privacy.interfaces.MtPackageManager;
import com.meituan.android.privacy.interfaces.def.DefPackageManager;

import java.util.List;

public class MtPackageManagerImpl implements MtPackageManager {
    public final String callerName;
    public final DefPackageManager system;

    public MtPackageManagerImpl(Context context, String callerName) {
        this.callerName = callerName;
        this.system = new DefPackageManager(context);
    }

    @Override public List<ApplicationInfo> getInstalledApplications(int flags) { return system.getInstalledApplications(flags); }
    @Override public List<PackageInfo> getInstalledPackages(int flags) { return system.getInstalledPackages(flags); }
    @Override public Intent getLaunchIntentForPackage(String packageName) { return system.getLaunchIntentForPackage(packageName); }
    @Override public List<ResolveInfo> queryIntentActivities(Intent intent, int flags) { return system.queryIntentActivities(intent, flags); }
    @Override public List<ResolveInfo> queryIntentActivityOptions(ComponentName caller, Intent[] specifics, Intent intent, int flags) { return system.queryIntentActivityOptions(caller, specifics, intent, flags); }
}
