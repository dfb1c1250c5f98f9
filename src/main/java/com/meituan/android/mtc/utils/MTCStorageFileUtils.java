/*
 * Resolves a named directory under the "mtplatform_mtc" storage area through CIPStorageCenter and
 * creates it when absent. The result of mkdirs is ignored, so callers get the File whether or not
 * creation worked.
 */
package com.meituan.android.mtc.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;

import java.io.File;

public class MTCStorageFileUtils {

    public static File getStorageDir(@NonNull Context context, @NonNull String name) {
        File storageDir = CIPStorageCenter.requestFilePath(context, "mtplatform_mtc", name, CIPStorageConfig.f);
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        return storageDir;
    }

}
