/*
 * Trims one directory to a size cap. It sums the size of every direct child and puts the children
 * allowed by the config's whitelist into a TreeSet ordered by their file-info timestamp. It then
 * takes entries from the front until the running total falls to the cap. The chosen paths are
 * deleted recursively. When anything was freed, a detail map keyed partly by the directory path
 * goes to CIPSMetricsContext.reportCleanMetrics under the cache category.
 */
package com.meituan.android.cipstorage;

import com.meituan.android.cipstorage.utils.CIPSMetricsUtil;
import com.meituan.android.cipstorage.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

/**
 * 定义该任务需要清理lru
 */
public final class CIPSLRUCleanTask extends CIPSIdleTaskManager.IdleTask {
    /**
     * 根据传入的目录和阈值做一次lru计算，删除超出maxSize的最旧文件并统计删除大小
     */
    public static void trimToMaxSize(String rootDir, CIPSStrategy.LRUConfig lruConfig) {
        // The caller's config object is changed here, before any check, so it carries this value
        // even when the directory is missing or empty.
        lruConfig.strategy = 4;
        List<String> lruCleanFiles = null;
        File rootFile = new File(rootDir);
        // 存在且为目录
        if (rootFile.exists() && rootFile.isDirectory()) {
            // listFiles returns null when the path cannot be listed, and that case takes the same
            // branch as an empty directory.
            File[] files = rootFile.listFiles();
            // 空目录则不记录
            if (files != null && files.length > 0) {
                // 可被清理的文件，按时间戳排序
                TreeSet<CIPSCacheCleanTask.CacheCleaner.FileWithTimestamp> recordLruCleanFiles = new TreeSet<>();
                // 目录下的总大小
                long rootFilesSize = 0;
                // 统计总大小，并把符合whitelist条件的文件加入recordLruCleanFiles
                for (File file : files) {
                    long fileSize = CIPUtil.getFileSize(file);
                    // Every child counts toward the total, but only whitelisted ones become
                    // candidates, so non-whitelisted size can keep the total above the cap after
                    // all candidates are taken.
                    rootFilesSize += fileSize;
                    if (CIPSMetricsUtil.isAllowedPath(lruConfig.whitelist, file, false)) {
                        CIPSFileInfo info = MMKV.z(file);
                        CIPSCacheCleanTask.CacheCleaner.FileWithTimestamp needToDeleteInfo =
                                new CIPSCacheCleanTask.CacheCleaner.FileWithTimestamp(info.latestTime(), file);
                        needToDeleteInfo.size = fileSize;
                        recordLruCleanFiles.add(needToDeleteInfo);
                    }
                }
                lruCleanFiles = new ArrayList<>();
                // maxSize is in megabytes, so 50 becomes 52,428,800 bytes; the long literals make
                // the multiplication long.
                long maxSize = lruConfig.maxSize * 1024L * 1024L;
                // Worked case: total 60 MB, cap 50 MB, candidates of 8 MB then 5 MB in set order;
                // the first brings the total to 52 MB, still over, and the second to 47 MB, so the
                // loop stops with two paths. If candidates run out first, the loop breaks with the
                // total still over.
                while (rootFilesSize > maxSize) {
                    CIPSCacheCleanTask.CacheCleaner.FileWithTimestamp fileInfo = recordLruCleanFiles.pollFirst();
                    if (fileInfo == null) {
                        break;
                    }
                    // Uses the size measured during the scan above, not a fresh reading.
                    rootFilesSize = rootFilesSize - fileInfo.size;
                    lruCleanFiles.add(fileInfo.file.getAbsolutePath());
                }
                // An empty list is set back to null so the delete-and-report step below is
                // skipped.
                if (lruCleanFiles.isEmpty()) {
                    lruCleanFiles = null;
                    Logger.getInstance().debug("CIPSLRUCleanTask", "recordLruMaxSizeCleanOneDepth 该目录下的文件总大小小于maxSize:", lruConfig.maxSize, "不记录:", rootDir);
                }
            } else {
                Logger.getInstance().debug("CIPSLRUCleanTask", "recordLruMaxSizeCleanOneDepth rootFile目录下没有文件:", rootDir);
            }
        } else {
            Logger.getInstance().debug("CIPSLRUCleanTask", "recordLruMaxSizeCleanOneDepth rootFile不存在或不是目录:", rootDir);
        }
        if (lruCleanFiles != null) {
            Logger.getInstance().debug("CIPSLRUCleanTask", " lruCleanFiles:", lruCleanFiles);
            long totalDeleteSize = 0;
            for (String filePath : lruCleanFiles) {
                // The freed total is the sum of what deleteRecursively returns, not the sizes
                // planned above, so the two can differ.
                totalDeleteSize += FileUtil.deleteRecursively(new File(filePath));
            }
            // 统计删除的文件大小
            if (totalDeleteSize > 0) {
                HashMap<String, Long> detailMap = new HashMap<>();
                detailMap.put("ssu", (long) CIPSStrategy.getStorageSensitiveLabel());

                detailMap.put("lfls", CIPSStrategy.isCleanEnabled() ? 1L : 0L);
                CIPSStrategy.isPostDownloadCleanEnabled();
                detailMap.put("lfls_trans", 0L);
                CIPSStrategy.isAutoCleanEnabled();
                detailMap.put("isLowStorage", 0L);
                // The directory path itself is used as a key, mapped to the bytes freed.
                detailMap.put(rootDir, totalDeleteSize);
                detailMap.put("completeTime", System.currentTimeMillis());
                Logger.getInstance().debug("CIPSLRUCleanTask", "backgroundLruMaxSizeClean 后台清理完成，detail:", detailMap);
                CIPSMetricsContext.reportCleanMetrics("cache", totalDeleteSize, detailMap);
            } else {
                Logger.getInstance().debug("CIPSLRUCleanTask", "backgroundLruMaxSizeClean totalDeleteSize为0，该目录下没有文件:", rootDir);
            }
        }
    }
}
