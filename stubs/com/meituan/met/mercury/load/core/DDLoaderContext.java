// Stand-in for the dynamic delivery SDK's shared context: host context, current page, local key-value storage.
package com.meituan.met.mercury.load.core;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.meituan.android.cipstorage.CIPStorageCenter;

public class DDLoaderContext {
    public static volatile Context context;
    /** Name and uri of the activity in front. */
    public static volatile String g;
    public static volatile String h;

    static Context context() {
        return context != null ? context : DDLoaderManager.context;
    }

    public static String getAppVersion() {
        Context c = context();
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
        return CIPStorageCenter.instance(context(), "ddd_loader", 2);
    }

    public static String getString(String key) {
        return getStorage().getString(key, null);
    }

    public static void putString(String key, String value) {
        getStorage().setString(key, value);
    }
}
