// Stand-in for the dynamic delivery SDK's shared context: host context, current page, local key-value storage.
package com.meituan.met.mercury.load.core;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.meituan.android.cipstorage.CIPStorageCenter;

public class DDLoaderContext {
    /** The host context, set by DDLoaderManager.init. */
    public static volatile Context context;
    /** Name and uri of the activity in front. */
    public static volatile String g;
    public static volatile String h;

    public static String getAppVersion() {
        Context c = context;
        if (c == null) {
            return "";
        }
        try {
            PackageInfo info = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getBusinessSdkVersion(String business) {
        return getStorage().getString("business_sdk_version_" + business, "");
    }

    public static CIPStorageCenter getStorage() {
        return CIPStorageCenter.instance(context, "ddd_loader", 2);
    }

    public static String getString(String key) {
        return getStorage().getString(key, null);
    }

    public static void putString(String key, String value) {
        getStorage().setString(key, value);
    }

    /** True when the app version changed since presets were last scanned (the new version is noted). */
    public static boolean shouldRescanPreset() {
        String version = getAppVersion();
        if (version.equals(getString("DDDPresetScanAppVersion"))) {
            return false;
        }
        putString("DDDPresetScanAppVersion", version);
        return true;
    }

    /** The folder of a business's resources, or of one resource's version when name and version are given. */
    public static java.io.File getBusinessDir(String business, String name, String version, String file, com.meituan.android.cipstorage.CIPStorageConfig config) {
        java.io.File dir = new java.io.File(CIPStorageCenter.requestFilePath(context, "ddd_resource", null, config), String.valueOf(business));
        if (name != null) {
            dir = new java.io.File(dir, name);
            if (version != null) {
                dir = new java.io.File(dir, version);
            }
        }
        return file != null ? new java.io.File(dir, file) : dir;
    }

    /** Where a resource's file lives (under the given sub folder when one is named). */
    public static java.io.File getResourceFile(String subDir, String business, String name, String version, String file, com.meituan.android.cipstorage.CIPStorageConfig config) {
        java.io.File dir = getBusinessDir(business, name, version, null, config);
        if (subDir != null) {
            dir = new java.io.File(dir, subDir);
        }
        return new java.io.File(dir, String.valueOf(file));
    }
}
