/*
 * Caches the host app's package name and version name in static fields and fills each one on first
 * use from MapFoundation.context. An empty cached value triggers a new lookup. A call made before
 * the context is set therefore returns the empty default, and a later call tries again.
 */
package com.sankuai.meituan.mapfoundation.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public final class FoundationUtils {
    /**
     * 本地的package name
     */
    public static String packageName = "";

    public static String appLabel = "";

    public static String versionName = "";

    public static String packageSignature;

    /**
     * 获取versionName
     */
    public static String getVersionName() {
        if (!TextUtils.isEmpty(versionName)) {
            return versionName;
        }
        // The package name is resolved first because getPackageInfo needs it.
        String packageName = getPackageName();
        Context context = MapFoundation.context;
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            try {
                versionName = packageManager.getPackageInfo(packageName, 0).versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return versionName;
    }

    /**
     * 获取host App的PackageName
     */
    public static String getPackageName() {
        if (!TextUtils.isEmpty(packageName)) {
            return packageName;
        }
        Context context = MapFoundation.context;
        if (context != null) {
            // If the context is still null, the empty default is returned and cached nothing.
            packageName = context.getPackageName();
        }

        return packageName;
    }

}
