/*
 * Totals sizes for a DioFile path and formats byte counts as B, KB, MB or GB. getFileSize picks
 * getSingleFileSize or the recursive getDirectorySize from the n() and m() checks. Any exception
 * anywhere in the walk is logged and yields 0, because the total is assigned only after the call
 * returns.
 */
package com.meituan.android.mtc.utils;

import com.meituan.android.mtc.log.MTCLogUtils;
import com.meituan.dio.easy.DioFile;

import java.io.InputStream;

public class MTCFileSizeUtils {
    public static long getDirectorySize(DioFile dir) throws Exception {
        long sizeRet = 0;
        DioFile[] flist = dir.r();
        // Entries are counted through getSingleFileSize unless n() holds and m() does not, in
        // which case the method recurses with no depth limit.
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].n()) {
                if (flist[i].m())
                    sizeRet = sizeRet + getSingleFileSize(flist[i]);
                else
                    sizeRet = sizeRet + getDirectorySize(flist[i]);
            } else {
                sizeRet = sizeRet + getSingleFileSize(flist[i]);
            }
        }
        return sizeRet;
    }

    public static long getSingleFileSize(DioFile file) throws Exception {
        long sizeRet = 0;
        // Returns 0 without opening a stream when s() is false.
        if (!file.s()) return 0;
        InputStream inputStream = null;
        try {
            inputStream = file.h(true);
            // The file's length is taken as the size, as available() tops out at Integer.MAX_VALUE;
            // the stream is closed in finally even when reading fails.
            sizeRet += file.getSize();
        } catch (Throwable e) {
            throw e;
        } finally {
            if (inputStream != null) inputStream.close();
        }
        return sizeRet;
    }

    public static double getFileSize(String filePath) {
        long sizeRet = 0;
        DioFile file = new DioFile(filePath);
        try {
            if (file.n()) {
                if (file.m())
                    sizeRet = sizeRet + getSingleFileSize(file);
                else
                    sizeRet = sizeRet + getDirectorySize(file);
            } else {
                sizeRet = sizeRet + getSingleFileSize(file);
            }
        } catch (Exception E) {
            MTCLogUtils.logError("MTCFileSizeUtils","获取文件大小失败，文件不存在!");
        }
        return sizeRet;
    }

    public static String formatFileSize(long size) {
        if (size == 0) {
            return "0B";
        } else if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            // Rounds to two decimals: 1536 gives 153600/1024 = 150, then 150/100.0, so "1.5KB"
            // with trailing zeros dropped.
            return Math.round(size * 100.0 / 1024.0) / 100.0 + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return Math.round(size * 100.0 / (1024.0 * 1024.0)) / 100.0 + "MB";
        } else {
            return Math.round(size * 100.0 / (1024.0 * 1024.0 * 1024.0)) / 100.0 + "GB";
        }

    }
}
