/*
 * Helpers for the update flow. They read the installed app's version code and build a per-release
 * key for download start times. They also check whether the APK at the UpdateFileUtils path is new
 * enough, and show a snackbar on the activity tracked by UpgradeCurrentActivityUtil. On Android P
 * and later a version code is read as a long through getLongVersionCode; before that it comes from
 * the int versionCode field.
 */
package com.meituan.android.uptodate.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.android.upgrade.UpgradeManager;
import com.meituan.android.uptodate.model.VersionInfo;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;

import java.io.File;

public class UpdateUtilsV2 {

    public static long getVersionCode(Context context) {
        PackageManager manager = context.getPackageManager();
        if (manager != null) {
            try {
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (info != null) {
                    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returns 0 when there is no package manager, when the lookup throws, or when the info is
        // null.
        return 0;
    }

    public static String buildDownloadKey(VersionInfo versionInfo) {
        if (versionInfo == null) {
            return "";
        } else {
            // Example: publishType 1, publishId 42 and a manager versionCode of 100 give
            // "download_start_time_1_42_100", so a different publish or app version produces a
            // different key.
            return "download_start_time_" + versionInfo.publishType + "_" + versionInfo.publishId + "_" + UpgradeManager.getInstance().versionCode;
        }
    }

    /**
     * 查看更新apk文件是否存在，版本是否有效
     */
    public static boolean isDownloadedApkValid(Context context, int newVersionCode) {
        if(null == context){
            return false;
        }
        String path = UpdateFileUtils.getUpdateApkPath(context);
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (file.exists()) {
            long apkVersionCode = 0;
            PackageManager manager = context.getPackageManager();
            if (null != manager) {
                try {
                    PackageInfo packageInfo = manager.getPackageArchiveInfo(path, PackageManager.GET_META_DATA);
                    if (packageInfo != null) {
                        // apkVersionCode stays 0 if the archive cannot be parsed, so the check
                        // below fails for any positive newVersionCode.
                        apkVersionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Example: a stored APK with code 120 is valid for a newVersionCode of 119 or 120, but
            // not for 121.
            boolean isValid = apkVersionCode >= newVersionCode;
            if (!isValid) {
                // An outdated or unparseable APK is deleted before false is returned; the result
                // of delete is ignored.
                file.delete();
            }
            return isValid;
        } else {
            return false;
        }
    }

    public static void showSnackbar(String text) {
        final Activity activity = UpgradeCurrentActivityUtil.getInstance().getCurrentActivity();
        // If no activity is tracked (none started yet, or the last one was destroyed or
        // collected), the message is dropped without notice.
        if (activity == null) {
            return;
        }
        SnackbarBuilder builder = new SnackbarBuilder(activity, text, -1);
        builder.show();
    }
}
