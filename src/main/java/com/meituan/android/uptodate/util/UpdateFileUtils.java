/*
 * Works out where the downloaded update APK lives on external storage. getUpdateApkPath appends a
 * fixed file name to the directory from getUpdateDir. getUpdateDir returns null when the context
 * is null or external storage is not mounted.
 */
package com.meituan.android.uptodate.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;

import java.io.File;

/**
 * 版本更新 文件相关工具类
 */
public class UpdateFileUtils {

    private static final String FILE_NAME = "update_new.apk";

    public static String getUpdateApkPath(Context context) {
        String dir = getUpdateDir(context);
        // A null or empty directory is passed back unchanged, so callers get null rather than a
        // path such as "null/update_new.apk".
        return TextUtils.isEmpty(dir) ? dir : dir + "/" + FILE_NAME;
    }

    public static String getUpdateDir(Context context) {
        if (context != null) {
            boolean hasStorage = false;
            try {
                // Any exception while querying the storage state counts as no storage.
                hasStorage = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
            } catch (Exception e) {
            }
            if (hasStorage) {
                File file = CIPStorageCenter.requestExternalFilePath(context, "ddUpdate", null, CIPStorageConfig.DEFAULT_CONFIG);
                // Creates the directory tree if it is missing; the path is returned whatever
                // mkdirs reports.
                file.mkdirs();
                return file.getAbsolutePath();
            }
        }
        return null;
    }
}
