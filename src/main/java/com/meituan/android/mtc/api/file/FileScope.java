package com.meituan.android.mtc.api.file;

import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.mtc.log.MTCLogUtils;

import java.io.File;
import java.io.IOException;

public class FileScope {

    /**
     * Network URLs always pass and a null or empty path never does. Local paths are compared after
     * both sides are canonicalized, which resolves ".." and symlinks, so "root/a/../../x" falls
     * outside root.
     */
    public static boolean isPathInScope(String filePathOrWebUrl, @NonNull File newRootFile) {
        if (!TextUtils.isEmpty(filePathOrWebUrl)) {
            // 网络地址不受目录范围限制
            if (URLUtil.isNetworkUrl(filePathOrWebUrl)) {
                return true;
            }
            try {
                return isWithin(new File(filePathOrWebUrl).getCanonicalFile(), newRootFile.getCanonicalFile());
            } catch (IOException e) {
                MTCLogUtils.logError("FileScope", "exception is " + e);
                return false;
            }
        }
        return false;
    }

    /**
     * Walks up file's parents until one equals root, and is also true when file equals root.
     * File.equals compares path strings, so both files should already be canonical.
     */
    public static boolean isWithin(@Nullable final File file, @NonNull final File root) {
        if (file == null) {
            return false;
        }
        if (root.equals(file)) {
            return true;
        }
        if (root.equals(file.getParentFile())) {
            return true;
        }
        return isWithin(file.getParentFile(), root);
    }
}
