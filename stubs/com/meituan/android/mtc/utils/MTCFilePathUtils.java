// Stands in for the MTC container's file layout: its folders under the app's files and cache dirs.
package com.meituan.android.mtc.utils;

import android.content.Context;

import java.io.File;

public class MTCFilePathUtils {
    public static File getBaseDir(Context context) {
        return new File(context.getFilesDir(), "mtc");
    }

    public static File getResourceDir(Context context) {
        return new File(getBaseDir(context), "resource");
    }

    public static File getBaseLibDir(Context context) {
        return new File(getBaseDir(context), "baselib");
    }

    public static File getBundleRootDir(Context context) {
        return new File(getBaseDir(context), "bundle");
    }

    public static File getCacheDir(Context context) {
        return new File(context.getCacheDir(), "mtc");
    }

    public static File getTempDir(Context context) {
        return new File(getCacheDir(context), "tmp");
    }

    public static File getRootDir(Context context, String appId) {
        return new File(new File(getBaseDir(context), "app"), String.valueOf(appId));
    }

    public static File getUserDir(Context context, String appId) {
        return new File(getRootDir(context, appId), "usr");
    }

    public static File getUsrDir(Context context, String appId) {
        return getUserDir(context, appId);
    }

    public static File getStoreDir(Context context, String appId) {
        return new File(getRootDir(context, appId), "store");
    }

    public static File getTempDir(Context context, String appId) {
        return new File(new File(getTempDir(context), "app"), String.valueOf(appId));
    }

    public static File getTmpDir(Context context, String appId) {
        return getTempDir(context, appId);
    }
}
