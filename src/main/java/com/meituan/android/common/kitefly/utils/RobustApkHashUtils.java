/*
 * Deprecated holder of an APK hash in a mutable static string.
 */
package com.meituan.android.common.kitefly.utils;

@Deprecated
public class RobustApkHashUtils {
    public static String apkHash;
}
