/*
 * Resolves directories and files for this library under the path that requestFilePath returns,
 * creating missing folders along the way, and deletes files. getStorageFile places its files
 * inside the map_sdk directory from getStorageDir.
 */
package com.sankuai.meituan.mapfoundation.storage;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.sankuai.meituan.mapfoundation.base.MapFoundation;

import java.io.File;

public class Storage {

    /**
     * 获取存储路径
     *
     * @param child 文件夹名字
     * @return 存储路径
     */
    public static File getStorageDir(String child) {
        File cacheDir = null;
        Context context = MapFoundation.context;
        // Returns null until the shared context is set, so callers must handle null.
        if (context == null) {
            return null;
        }
        cacheDir = CIPStorageCenter.requestFilePath(context, child, "", CIPStorageConfig.f);
        // The result of mkdirs is ignored, so the File is returned whether or not creation
        // succeeded.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }


    public static File getStorageFile(String child) {
        File root = getStorageDir("map_sdk");
        if (root == null) {
            return null;
        }
        File file = new File(root, child);
        // Parent folders are created when child holds a subpath such as a/b.txt; the file itself
        // is not created.
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return file;

    }

    //删除本地保存的文件
    public static boolean deleteFile(File file) {
        // A missing file counts as deleted and gives true; otherwise the result of delete is
        // returned.
        if (file.exists()) {
            return file.delete();
        }
        return true;
    }

}
