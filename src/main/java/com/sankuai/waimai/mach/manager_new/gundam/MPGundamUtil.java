/*
 * Helpers for the bundle store: a directory scan that seeds records for archived bundles, a score
 * combining use count, pre-download flag, file size and idle days, and a writer that streams an
 * HTTP response body into an existing file. The scan runs on the manager's startup thread, and the
 * score prefers values persisted by the store manager over the record's own.
 */
package com.sankuai.waimai.mach.manager_new.gundam;

import android.os.Build;

import com.veltefen.reader.o;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.waimai.mach.manager_new.common._FileUtils;
import com.sankuai.waimai.mach.manager_new.common._MFuncLog;
import com.sankuai.waimai.mach.manager_new.gundam.store.MPGundamStoreManager;
import com.sankuai.waimai.machpro.MPHornConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.concurrent.ConcurrentHashMap;

public class MPGundamUtil {
    /**
     * 遍历两层目录,以第 2 层的文件名为 key 记录已归档的 Bundle
     */
    public static void loadArchives(final String storeFilePath, ConcurrentHashMap bundleMap) {
        File storeDir = new File(storeFilePath);
        if (!storeDir.exists() || !storeDir.isDirectory()) {
            return;
        }
        final File[] files = storeDir.listFiles();
        if (files == null || files.length <= 0) {
            return;
        }
        // Every second-level entry, file or directory, becomes an ARCHIVE record keyed by its bare
        // name; a later duplicate name overwrites the earlier one.
        for (File dir : files) {
            if (dir == null || !dir.isDirectory()) {
                continue;
            }
            File[] innerFiles = dir.listFiles();
            if (innerFiles == null) {
                continue;
            }
            for (File file : innerFiles) {
                MPGundamBundleInfoExt ext = new MPGundamBundleInfoExt();
                ext.bundleKey = file.getName();
                ext.filePath = file.getAbsolutePath();
                ext.downloadState = MPGundamBundleInfoExt.GundamBundleState.DOWNLOAD_STATE.ARCHIVE;
                bundleMap.put(file.getName(), ext);
            }
        }
    }

    /**
     * startTime is the reference time in milliseconds for idle days; the result grows with use
     * count, file size and idle time. A zero fileSize is read from disk and cached on the record.
     */
    public static double getScore(long startTime, MPGundamBundleInfoExt ext) {
        long fileSize = ext.fileSize;
        long lastUsedTime = ext.lastUsedTime;
        String filePath = ext.filePath;
        MPHornConfig.getInstance();
        boolean isPredownload = false;
        int useCount = 0;
        float notUseDays;

        try {
            File file = new File(filePath);
            if (fileSize == 0) {
                fileSize = _FileUtils.getSize(file);
                ext.fileSize = fileSize;
            }
            // 以 persist 为准
            MPGundamBundleInfoExt persistTemp = MPGundamStoreManager.getInstance().getBundleInfo(ext.bundleKey);
            if (persistTemp != null) {
                isPredownload = persistTemp.preDownload;
                useCount = persistTemp.useCount;
                lastUsedTime = persistTemp.lastUsedTime;
            }
            // The record's own flag is used only when the persisted one is false or absent.
            if (!isPredownload) {
                isPredownload = ext.preDownload;
            }
            // With no usage time anywhere, falls back to the file's last access time on API 26 and
            // above, or its modification time below that.
            if (lastUsedTime == 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    lastUsedTime = Files.readAttributes(file.toPath(), BasicFileAttributes.class).lastAccessTime().toMillis();
                } else {
                    lastUsedTime = file.lastModified();
                }
            }
            // Long division truncates to whole days before the float conversion, so 47 idle hours
            // count as 1 day.
            notUseDays = (startTime - lastUsedTime) / 1000 / 86400;
        } catch (Exception e) {
            // On any failure idle days count as 0, while the other terms keep whatever was read
            // before it.
            o.D(e, new StringBuilder("Gundam | getScore | "));
            notUseDays = 0f;
        }
        float scoreInPreDownload = isPredownload ? 1f : 0f;
        // Integer division, so 2 and 3 uses both give 1.
        float scoreInsUseCount = useCount / 2;
        float scoreInFileSize = (fileSize / 25 / 1000f);
        // 未使用天数 - 除以 5 天
        float scoreInNotUseDay = notUseDays / 5f;
        // Example: 5 stored uses give 5/2=2, times 5 is 10; pre-download adds 1; 50,000 bytes give
        // 50000/25/1000=2, times 0.5 is 1; 10 idle days give 2, times 2 is 4; score 16.
        float ret = scoreInsUseCount * 5f + scoreInPreDownload * 1f + scoreInFileSize * 0.5f + scoreInNotUseDay * 2f;
        return ret;
    }

    /**
     * Returns false for a missing file or any exception; both streams are closed in every case.
     */
    public static boolean saveToFile(Response<ResponseBody> response, File tempFile) {
        InputStream source = null;
        FileOutputStream fileOutputStream = null;
        try {
            // The target must already exist; FileOutputStream then truncates and rewrites it.
            if (tempFile == null || !tempFile.exists()) {
                _MFuncLog.d("临时文件不存在");
                return false;
            }
            source = response.body().source();
            fileOutputStream = new FileOutputStream(tempFile);
            _FileUtils.copy(source, fileOutputStream);
            // sync forces the written bytes to storage before success is reported.
            fileOutputStream.getFD().sync();
            return true;
        } catch (Exception e) {
            _MFuncLog.d("save2TempFile" + e.getMessage());
        } finally {
            _FileUtils.closeQuietly(source);
            _FileUtils.closeQuietly(fileOutputStream);
        }
        return false;
    }
}
