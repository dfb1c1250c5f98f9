// Stand-in for MRN's lookup of files inside installed bundles (here bundles are plain folders under MRN's bundle root).
package com.meituan.android.mrn.util;

import android.net.Uri;

import com.meituan.android.mrn.engine.MRNStorageManager;
import com.meituan.dio.easy.DioFile;

import java.io.File;

public final class DioBundleUtil {
    private DioBundleUtil() {
    }

    /** The file at this path when it lies inside an installed bundle, else null. */
    public static DioFile getDioFile(String path) {
        if (path == null) {
            return null;
        }
        String root = MRNStorageManager.getInstance().getBundleRootDir().getAbsolutePath() + File.separator;
        return new File(path).getAbsolutePath().startsWith(root) ? new DioFile(path) : null;
    }

    /** Whether a file uri names a file inside an installed bundle. */
    public static boolean d(Uri uri) {
        return uri != null && "file".equals(uri.getScheme()) && getDioFile(uri.getPath()) != null;
    }

    public static DioFile a(Uri uri) {
        return uri == null ? null : getDioFile(uri.getPath());
    }
}
