/*
 * Reads basic facts about the installed app through the Context and its PackageManager: the
 * package name, which is cached in a static field, plus the label, the version code and the APK
 * file size. Each reader catches its own errors and returns a fallback, "" or -1, instead of
 * throwing.
 */
package com.meituan.android.common.metricx.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;

/**
 * 获取App基础信息
 */
public class ApkUtil {

    public static String packageName;
    public static String versionName;

    public static String getPackageName2(Context context) {
        // The cache is refilled while it is empty, so a call with a null context stores "" and the
        // next call with a valid context tries again.
        if (TextUtils.isEmpty(packageName)) {
            String name = "";
            if (context != null) {
                try {
                    name = context.getApplicationContext().getPackageName();
                } catch (Exception e) {
                }
            }
            packageName = name;
        }
        return packageName;
    }

    /** The app's label, "" when it cannot be read. */
    public static String getAppName(Context context) {
        try {
            CharSequence label = context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
            return label == null ? "" : label.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static long getVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            // From API 28 the full long version code is read; earlier releases only expose the int
            // versionCode, which widens to long.
            return Build.VERSION.SDK_INT >= 28 ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
        } catch (Throwable t) {
        }
        return -1L;
    }

    /** The size in bytes of the installed APK file; -1 when it cannot be read. */
    public static long getApkSize(Context context) {
        try {
            // File.length() gives 0 for a missing file, so -1 only comes from an exception such as
            // a null context or a null sourceDir.
            return new File(context.getApplicationInfo().sourceDir).length();
        } catch (Throwable t) {
        }
        return -1L;
    }
}
