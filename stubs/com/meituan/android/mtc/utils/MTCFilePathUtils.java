// Stands in for the MTC container's file layout: per-app usr/store/tmp folders under the app's files dir.
package com.meituan.android.mtc.utils;

import android.content.Context;

import java.io.File;

public class MTCFilePathUtils {
    private static File dir(File parent, String name) {
        File f = new File(parent, name);
        f.mkdirs();
        return f;
    }

    public static File getBaseDir(Context context) {
        return dir(context.getFilesDir(), "mtc");
    }

    public static File getRootDir(Context context, String appId) {
        return dir(dir(getBaseDir(context), "apps"), appId == null ? "default" : appId);
    }

    public static File getUsrDir(Context context, String appId) {
        return dir(getRootDir(context, appId), "usr");
    }

    public static File getUserDir(Context context, String appId) {
        return getUsrDir(context, appId);
    }

    public static File getStoreDir(Context context, String appId) {
        return dir(getRootDir(context, appId), "store");
    }

    public static File getTmpDir(Context context, String appId) {
        return dir(getRootDir(context, appId), "tmp");
    }

    public static File getTempDir(Context context, String appId) {
        return getTmpDir(context, appId);
    }

    public static File getTempDir(Context context) {
        return dir(getBaseDir(context), "tmp");
    }

    public static File getCacheDir(Context context) {
        return dir(context.getCacheDir(), "mtc");
    }

    public static File getBaseLibDir(Context context) {
        return dir(getBaseDir(context), "baselib");
    }

    public static File getBundleRootDir(Context context) {
        return dir(getBaseDir(context), "bundle");
    }

    public static File getResourceDir(Context context) {
        return dir(getBaseDir(context), "resource");
    }
}
