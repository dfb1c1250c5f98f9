/*
 * Adapts PackageManager to MtPackageManager. The constructor takes the PackageManager from the
 * Context, and the launch-intent and intent-query methods forward to it, returning null or an
 * empty list when it is missing. The two installed-package listings never reach PackageManager and
 * return empty lists whatever the flags are.
 */
package com.meituan.android.privacy.interfaces.def;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.privacy.interfaces.MtPackageManager;

import java.util.Collections;
import java.util.List;

public class DefPackageManager implements MtPackageManager {
    public PackageManager packageManager;

    public DefPackageManager(Context context) {
        // A null Context leaves packageManager null, which leads to the fallback results below.
        if (context == null) return;
        packageManager = context.getPackageManager();
    }

    // always returns an empty list
    @Override
    @NonNull
    public final List<ApplicationInfo> getInstalledApplications(int flags) {
        // Collections.emptyList() is immutable, so callers that try to add to this result get
        // UnsupportedOperationException.
        return Collections.emptyList();
    }

    // always returns an empty list
    @Override
    @NonNull
    public final List<PackageInfo> getInstalledPackages(int flags) {
        return Collections.emptyList();
    }

    @Override
    @Nullable
    public final Intent getLaunchIntentForPackage(@NonNull String packageName) {
        if (packageManager == null) return null;
        return packageManager.getLaunchIntentForPackage(packageName);
    }

    @Override
    @NonNull
    public final List<ResolveInfo> queryIntentActivities(@NonNull Intent intent, int flags) {
        // The empty fallback keeps the NonNull contract, so callers can iterate without a null
        // check; like the listings above, it cannot be modified.
        if (packageManager == null) return Collections.emptyList();
        return packageManager.queryIntentActivities(intent, flags);
    }

    @Override
    @NonNull
    public final List<ResolveInfo> queryIntentActivityOptions(@Nullable ComponentName caller, @Nullable Intent[] specifics, @NonNull Intent intent, int flags) {
        if (packageManager == null) return Collections.emptyList();
        return packageManager.queryIntentActivityOptions(caller, specifics, intent, flags);
    }
}
