// Stands in for the privacy SDK's PackageManager wrapper interface (the calls its default makes).
package com.meituan.android.privacy.interfaces;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import java.util.List;

public interface MtPackageManager {
    List<ApplicationInfo> getInstalledApplications(int flags);

    List<PackageInfo> getInstalledPackages(int flags);

    Intent getLaunchIntentForPackage(String packageName);

    List<ResolveInfo> queryIntentActivities(Intent intent, int flags);

    List<ResolveInfo> queryIntentActivityOptions(ComponentName caller, Intent[] specifics, Intent intent, int flags);
}
