/*
 * Supplies the MSI working directory and temp directory, both obtained from CIPStorageCenter under
 * "mtplatform_msi". It also keeps the temp directory bounded: once its measured size passes
 * 1024*1024*1024, the oldest top-level entries are deleted.
 */
package com.meituan.msi.util.file;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.msi.log.ApiLog;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StorageUtil {
    public static String getMsiDir(Context context) {
        File mFile = CIPStorageCenter.requestFilePath(context, "mtplatform_msi", "msi", CIPStorageConfig.d);

        FileUtil.ensureDirectory(mFile);
        // The trailing "/" lets callers append file names directly.
        return mFile.getPath() + "/";
    }

    public static File getTempDir(Context context) {
        File dir = CIPStorageCenter.requestFilePath(context, "mtplatform_msi", "temp", CIPStorageConfig.c);
        FileUtil.ensureDirectory(dir);
        // mkdirs cannot succeed while a plain file occupies the temp path, so that file is removed
        // and the directory created again.
        if (dir.isFile()) {
            dir.delete();
        }
        if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static void trimTempDir(Context context) {
        File file = getTempDir(context);
        double space = FileSizeUtil.getFileSizeInUnit(file.getAbsolutePath(), 1);

        if (space > 1024 * 1024 * 1024) {
            File[] files = file.listFiles();
            ApiLog.e("tmp file is too big");

            // With a single entry nothing is deleted, because the newest entry is always kept.
            if (files != null && files.length > 1) {
                List<File> fileList = Arrays.asList(files);
                Collections.sort(fileList, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {
                        if (o1.lastModified() == o2.lastModified()) {
                            return 0;
                        } else {
                            return o1.lastModified() < o2.lastModified() ? -1 : 1;
                        }
                    }
                });

                //从最早修改的文件开始删除，直到超出部分删完，保留最新的文件
                long delSize = (long) (space - 1024 * 1024 * 1024);
                // Example: space 1073742324 gives delSize 500. Deleting a 300-byte oldest file
                // leaves 200, and a 400-byte next one takes it to -200, which ends the loop. A
                // directory reports its own length rather than its contents, and delete() fails on
                // a non-empty one.
                for (int i = 0; i < fileList.size() - 1 && delSize > 0; i++) {
                    long size = fileList.get(i).length();
                    fileList.get(i).delete();
                    delSize = delSize - size;
                }
            }
        }
    }
}
