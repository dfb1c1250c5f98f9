/*
 * Returns a cache directory obtained from CIPStorageCenter under this class's fixed bid and
 * root-key strings, creating the directory on disk before handing it back.
 */
package com.facebook.react.common;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;

import java.io.File;

public class ReactCIPStorageCenter {
    private static final String RN_DEFAULT_BIDNAME = "rn_default";
    private static final String RN_DEFAULT_ROOTKEY = "cache";

    public static File getCacheDir(Context context) {
        File requestFilePath = CIPStorageCenter.requestFilePath(context, RN_DEFAULT_BIDNAME, RN_DEFAULT_ROOTKEY, CIPStorageConfig.c);
        // A null path is returned to the caller unchanged, so callers must handle null; an already
        // existing directory is left as it is.
        if (requestFilePath != null) {
            requestFilePath.mkdirs();
        }
        return requestFilePath;
    }
}
