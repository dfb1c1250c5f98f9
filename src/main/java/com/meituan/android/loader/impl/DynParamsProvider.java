/*
 * Abstract source of the app key, channel name and user id for the loader. It also reads the host
 * app's version code and name from PackageManager, and any failure there returns "".
 */
package com.meituan.android.loader.impl;

import android.content.Context;

public abstract class DynParamsProvider {
    public abstract String getAppKey();

    public abstract String getChannelName();

    public abstract long getUserId();

    public String getVersionCode(Context context) {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (Throwable th) {
            return "";
        }
    }

    public String getVersionName(Context context) {
        try {
            // String.valueOf turns a null versionName into the text "null", not "".
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Throwable th) {
            return "";
        }
    }
}
