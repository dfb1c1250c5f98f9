/*
 * Measures a file or directory tree through DioFile and reports the total in bytes, KB, MB or GB.
 * getFileSizeInUnit sends a file to getAvailableBytes and a directory to getDirectorySize, which
 * recurses and sums getAvailableBytes over its files. Any exception from those is logged and
 * leaves the result at 0.
 */
package com.meituan.msi.util.file;

import androidx.annotation.VisibleForTesting;

import com.meituan.dio.easy.DioFile;
import com.meituan.msi.log.ApiLog;

import java.io.InputStream;

public class FileSizeUtil {
    /**
     * 获取文件大小，unit 为 1、2、3、4 时单位分别为 B、KB、MB、GB，其它返回 0
     */
    public static double getFileSizeInUnit(String filePath, int unit) {
        double fileSize = 0;
        DioFile dioFile = new DioFile(filePath);
        try {
            long fileTotalBytes = 0;
            if (dioFile.exists()) {
                if (dioFile.isFile()) {
                    fileTotalBytes = getAvailableBytes(dioFile);
                } else {
                    fileTotalBytes = getDirectorySize(dioFile);
                }
            } else {
                // A path that does not report existing is still measured; if it cannot be read the
                // result is 0.
                fileTotalBytes = getAvailableBytes(dioFile);
            }
            fileSize = fileTotalBytes;
            switch (unit) {
                case 1:
                    break;
                case 2:
                    // Rounded to two decimals: 1536 bytes give 1536*100/1024 = 150, rounded 150,
                    // divided by 100 = 1.5 KB.
                    fileSize = Math.round(fileTotalBytes * 100.0 / (1024)) / 100.0;
                    break;
                case 3:
                    fileSize = Math.round(fileTotalBytes * 100.0 / (1024 * 1024)) / 100.0;
                    break;
                case 4:
                    fileSize = Math.round(fileTotalBytes * 100.0 / (1024 * 1024 * 1024)) / 100.0;
                    break;
                default:
                    // Any other unit gives 0 even though the size was already read.
                    fileSize = 0;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ApiLog.e("获取文件大小失败，文件不存在!");
        }
        return fileSize;
    }

    /**
     * 获取文件夹下文件总大小
     */
    @VisibleForTesting
    public static long getDirectorySize(DioFile file) throws Exception {
        long dirTotalBytes = 0;
        // If listFiles returns null the loop throws, and getFileSizeInUnit turns that into 0; each
        // subdirectory adds its own recursive total.
        DioFile[] files = file.listFiles();
        for (int i = 0; i < files.length; i++) {
            long fileTotalBytes = 0;
            if (files[i].exists()) {
                if (files[i].isFile()) {
                    fileTotalBytes = getAvailableBytes(files[i]);
                    dirTotalBytes += fileTotalBytes;
                    continue;
                }
                fileTotalBytes = getDirectorySize(files[i]);
                dirTotalBytes += fileTotalBytes;

            } else {
                // Entries that do not report existing still go through getAvailableBytes and add 0
                // when unreadable.
                fileTotalBytes = getAvailableBytes(files[i]);
                dirTotalBytes += fileTotalBytes;
            }
        }
        return dirTotalBytes;
    }

    public static long getAvailableBytes(DioFile file) throws Exception {
        long fileTotalBytes = 0;
        InputStream in = null;
        // Unreadable files count as 0 instead of failing; a readable file whose stream cannot be
        // opened throws to the caller.
        if (file.canRead()) {
            try {
                in = file.getInputStream(true);
                // The size is the file's own length, not available(), which tops out at
                // Integer.MAX_VALUE.
                fileTotalBytes = file.getSize();
            } finally {
                // The stream is closed even when getSize() throws. The exception still reaches
                // the caller.
                if (in != null) {
                    in.close();
                }
            }
        } else {
            ApiLog.e("获取文件大小失败，文件不存在!");
            fileTotalBytes = 0;
        }
        return fileTotalBytes;
    }
}
