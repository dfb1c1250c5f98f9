/*
 * Keeps a log directory under LoganConfig.allFileSize by grouping files by the day parsed from
 * their names and deleting whole days, oldest first. It also empties per-process cache
 * directories. The log tree is laid out as process directories holding name directories, whose
 * files are named by date. trimLogDir pairs with scanFilesByDate, which leaves today's files out
 * entirely, while trimLogDirKeepMain pairs with scanLogFiles and spares only today's main-process
 * files at delete time. Both trim entry points run only in the main process and share
 * cleanupRunning, so only one trim runs at a time. The remaining helpers cap files by numeric
 * suffix, delete by date, walk trees and measure sizes.
 */
package com.dianping.networklog.core;

import android.content.Context;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Pair;

import androidx.annotation.VisibleForTesting;

import com.dianping.networklog.LoganConfig;
import com.dianping.networklog.LoganConfig2;
import com.dianping.networklog.stats.LoganReporter;
import com.google.gson.Gson;
import com.sankuai.common.utils.ProcessUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Cleans up local Logan files by date for all file types.
 */
public final class LogFileCleaner {
    /**
     * Shared by trimLogDir and trimLogDirKeepMain: compareAndSet lets only one caller in, and the
     * finally blocks reset it, so an overlapping call returns at once instead of waiting.
     */
    public static final AtomicBoolean cleanupRunning = new AtomicBoolean(false);

    /**
     * Deletes the oldest files as needed when the cutoff size is exceeded.
     */
    @VisibleForTesting
    public static void deleteOldestFiles(long allSize, ArrayMap<Long, List<File>> filesByDate) {
        // Each pass takes the smallest date key, which is the oldest day, deletes that whole day
        // and removes the key. Files whose names failed to parse sit under key 0 and go first.
        // Example with a cap of 100: days holding 60, 50 and 30 bytes total 140, the oldest day is
        // dropped, and 80 ends the loop.
        while (allSize > LoganConfig.allFileSize) {
            long date = Long.MAX_VALUE;

            for (Long i : filesByDate.keySet()) {
                if (i < date) {
                    date = i;
                }
            }

            List<File> files = filesByDate.get(date);
            if (files != null) {
                for (File file : files) {
                    // The length is subtracted before the delete, so a file that fails to delete
                    // still counts as freed and the loop still moves on to the next day.
                    allSize -= file.length();
                    try {
                        file.delete();
                    } catch (Exception ignored) {
                    }
                }
                // Removing the key is what lets the next pass find the next-oldest day.
                filesByDate.remove(date);
            }
        }
    }

    public static void deleteOldestFilesKeepMain(long allSize, HashMap<Long, List<File>> filesByDate) {
        long date;
        // Read once before the loop and compared by equality with the map keys. Both are midnight
        // values from the same formatter, so a match means "today".
        long todayMillis = DateUtils2.getTodayMillis();
        while (allSize > LoganConfig.allFileSize) {
            date = Long.MAX_VALUE;

            for (Long i : filesByDate.keySet()) {
                if (i < date) {
                    date = i;
                }
            }

            List<File> files = filesByDate.get(date);
            if (files != null) {
                for (File file : files) {
                    // The size is subtracted even for today's main files that are kept, so they
                    // count toward reaching the cap without being removed, and their key is still
                    // dropped below.
                    allSize -= file.length();
                    try {
                        // 今天的 main 进程日志不删除
                        if (date == todayMillis && file.getAbsolutePath().contains("main")) {
                            // This continue only skips the delete for this one file; the other
                            // files of the day are still processed.
                            continue;
                        }
                        file.delete();
                    } catch (Exception ignored) {
                    }
                }
                filesByDate.remove(date);
            }
        }
    }

    public static void trimLogDir(final Context context, final String dirPath) {
        // Non-main processes, a null context or an empty path return without touching the flag, so
        // they never block a main-process trim.
        if (context == null || TextUtils.isEmpty(dirPath) || !ProcessUtils.isMainProcess(context)) {
            return;
        }
        if (!cleanupRunning.compareAndSet(false, true)) {
            return;
        }
        try {
            File logDir = new File(dirPath);
            if (!logDir.isDirectory()) {
                return;
            }
            long allSize;

            // scanFilesByDate leaves today's files out, so today's logs neither count toward the
            // cap nor get deleted here.
            Pair<Long, ArrayMap<Long, List<File>>> pair = scanFilesByDate(logDir);
            allSize = pair.first;
            LogUtils2.logDebug("FileUtils", "not limit allFileSize: size - " + allSize / 1024D / 1024D);

            deleteOldestFiles(allSize, pair.second);

        } catch (Exception ignored) {
        } finally {
            // Also runs on the early return above when the path is not a directory, so the flag
            // can never stay set.
            cleanupRunning.set(false);
        }
    }

    public static void trimLogDirKeepMain(final Context context, final String dirPath) {
        if (context == null || TextUtils.isEmpty(dirPath) || !ProcessUtils.isMainProcess(context)) {
            return;
        }
        if (!cleanupRunning.compareAndSet(false, true)) {
            return;
        }
        try {
            File logDir = new File(dirPath);

            if (!logDir.isDirectory())
                return;

            long allSize;

            // scanLogFiles also deletes the contents of non-main name directories while it scans,
            // so disk usage can drop before deleteOldestFilesKeepMain runs.
            Pair<Long, HashMap<Long, List<File>>> pair = scanLogFiles(logDir);
            allSize = pair.first;
            LogUtils2.logDebug("FileUtils", "allFileSize: size - " + allSize / 1024D / 1024D + "; isMainProcess - " + ProcessUtils.isMainProcess(context));
            deleteOldestFilesKeepMain(allSize, pair.second);

        } catch (Exception ignored) {
        } finally {
            cleanupRunning.set(false);
        }
    }

    /**
     * Returns the sum of log sizes in the directory and a map of date to files.
     *
     * @param dir directory of logs
     * @return the total sum of file sizes and a mapping of date to files
     */
    @VisibleForTesting
    public static Pair<Long, HashMap<Long, List<File>>> scanLogFiles(File dir) {
        // Walks dir/process/entry. Entries with empty names or names containing "send" are
        // skipped, and so are directories whose names contain "warn", which are neither counted
        // nor deleted. Any exception stops the scan and returns what was gathered so far.
        long allSize = 0;
        HashMap<Long, List<File>> fileMap = new HashMap<>();

        try {
            File[] allProcessDirs = dir.listFiles();
            if (allProcessDirs == null) return new Pair<>(allSize, fileMap);

            for (File processDir : allProcessDirs) {
                File[] processFiles = processDir.listFiles();
                if (processFiles == null) continue;

                for (File file : processFiles) {
                    if (isExcludedName(file.getName())) {
                        continue;
                    }

                    // warn 目录既不删除也不统计大小
                    if (!TextUtils.isEmpty(file.getName()) && file.isDirectory() && file.getName().contains("warn")) {
                        LogUtils2.logDebug("FileUtils", "vip dir: " + file.getAbsolutePath());
                        continue;
                    }

                    // 主进程特殊处理
                    if ("main".equalsIgnoreCase(processDir.getName())) {
                        File[] files = file.listFiles();
                        if (files != null) {
                            // 当文件夹中有文件时，避免主进程删除缓存日志，只对其中的文件进行大小统计
                            for (File subFile : files) {
                                allSize = addFileToDateMap(subFile, fileMap, allSize);
                            }
                        }
                        continue;
                    }

                    // For other processes, a directory entry has its direct children deleted and
                    // then itself. Nested subdirectories are not recursed into, and File.delete
                    // only removes an empty directory. For a plain file, listFiles returns null
                    // and nothing is deleted here.
                    File[] currentNameFiles = file.listFiles();
                    if (currentNameFiles != null) {
                        for (File subFile : currentNameFiles) {
                            subFile.delete();
                        }
                        file.delete();
                    }

                    // The entry is then mapped under the date parsed from its own name. A plain
                    // file adds its length; a directory deleted just above adds the 0 that
                    // File.length returns for a missing path.
                    allSize = addFileToDateMap(file, fileMap, allSize);
                }
            }
        } catch (Exception e) {
            //ignore
        }

        return new Pair<>(allSize, fileMap);
    }

    /**
     * Deletes the contents of every non-main directory in the cache directory and, when sampled,
     * reports the cache file sizes before and after.
     *
     * @param cacheDir A File representing the root directory of the application's cache.
     * @return true if anything was deleted, false otherwise.
     */
    public static boolean cleanCacheDir(final File cacheDir) {
        // Only top-level directories not named "main" are emptied; top-level files and the main
        // directory are left alone. Any exception returns false, even after some deletes.
        try {
            if (!cacheDir.exists() || !cacheDir.isDirectory()) {
                return false;
            }

            File[] files = cacheDir.listFiles();
            if (files == null || files.length == 0) {
                return false;
            }
            final String rootPath = cacheDir.getAbsolutePath();
            // Decided once, so the before walk, the after walk and the report all agree on whether
            // this call is sampled.
            final boolean isSampled = SamplingUtils.isSampled(LoganConfig.reportCacheDirInfoRate);
            final HashMap<String, Object> cacheFileInfoMap = new HashMap<>();
            // [0] total size before delete [1] total size after delete
            final long sizes[] = new long[]{0, 0};
            if (isSampled) {
                visitFiles(cacheDir, new FileVisitor2() {
                    @Override
                    public void visit(File file, boolean isDir, long size) {
                        if (isDir || TextUtils.isEmpty(file.getAbsolutePath()) || size <= 0) {
                            return;
                        }
                        // The key is the path relative to cacheDir: with a root of /r, the file
                        // /r/p/a.log becomes "/p/a.log".
                        final String key = file.getAbsolutePath().replace(rootPath, "");
                        cacheFileInfoMap.put(key, size);
                        sizes[0] += size;
                    }
                });
            }
            boolean deleted = false;
            for (File file : files) {
                if (file.isDirectory() && !"main".equalsIgnoreCase(file.getName())) {
                    boolean deleteCurDirResult = false;
                    // Called for every directory before warnVipEnable is read, so the flag is read
                    // fresh for each one.
                    LoganConfig2.registerHornConfig();
                    if (LoganConfig2.warnVipEnable) {
                        // warn 开启时，[warn 文件] 不被删除
                        ArrayList<String> escapeFiles = new ArrayList<>();
                        escapeFiles.add("logan_cache");
                        escapeFiles.add("warn");

                        String directoryPath = file.getAbsolutePath();
                        if (!TextUtils.isEmpty(directoryPath)) {
                            File directory = new File(directoryPath);

                            int deleteCount = 0;
                            if (directory.isDirectory()) {
                                File[] tmpFiles = directory.listFiles();
                                if (tmpFiles != null) {
                                    for (File tmpFile : tmpFiles) {
                                        boolean isNeedDelete = true;
                                        // Names are matched exactly and case-sensitively;
                                        // escapeFiles always holds two names here, so the isEmpty
                                        // check never skips the lookup.
                                        if (!escapeFiles.isEmpty() && escapeFiles.contains(tmpFile.getName())) {
                                            isNeedDelete = false;
                                        }
                                        if (isNeedDelete) {
                                            deleteCount++;
                                            deleteRecursively(tmpFile);
                                        }
                                    }
                                }
                            }
                            // deleteCount counts delete attempts, not confirmed deletions, so the
                            // directory reports true if anything was targeted.
                            deleteCurDirResult = deleteCount > 0;
                        }
                    } else {
                        // 只保留 main 目录和 logan_cache
                        String directoryPath = file.getAbsolutePath();
                        if (!TextUtils.isEmpty(directoryPath)) {
                            File directory = new File(directoryPath);

                            int deleteCount = 0;
                            if (directory.isDirectory()) {
                                File[] tmpFiles = directory.listFiles();
                                if (tmpFiles != null) {
                                    for (File tmpFile : tmpFiles) {
                                        // only delete files other than logan_cache
                                        if (!tmpFile.getName().equals("logan_cache")) {
                                            deleteCount++;
                                            deleteRecursively(tmpFile);
                                        }
                                    }
                                }
                            }
                            deleteCurDirResult = deleteCount > 0;
                        }
                    }
                    // The results are OR-ed across directories: one directory with a deletion
                    // makes the whole call return true.
                    deleted |= deleteCurDirResult;
                }
            }
            // The second walk runs only after a deletion, so sizes[1] stays 0 otherwise. The
            // report below uses deleted to tell whether anything was deleted.
            if (deleted && isSampled) {
                visitFiles(cacheDir, new FileVisitor2() {
                    @Override
                    public void visit(File file, boolean isDir, long size) {
                        if (isDir || TextUtils.isEmpty(file.getAbsolutePath()) || size <= 0) {
                            return;
                        }
                        final String key = file.getAbsolutePath().replace(rootPath, "");
                        // The "_delete" suffix keeps the after-delete sizes next to the before
                        // sizes in the same map without overwriting them.
                        cacheFileInfoMap.put(key + "_delete", size);
                        sizes[1] += size;
                    }
                });
            }
            if (isSampled) {
                HashMap<String, Object> ext = new HashMap<>();
                ext.put("cacheRootPath", rootPath);//缓存目录的根目录
                // Example: 500 bytes before and 200 after report a diff of 300 and a current size
                // of 200. With no deletion, the diff is 0 and the current size is 500.
                ext.put("deleteOldCacheDirsDiffSize", !deleted ? 0 : sizes[0] - sizes[1]);//需要删除的文件总大小
                ext.put("currentCacheTotalSize", !deleted ? sizes[0] : sizes[1]);//如果已删除文件将记录已删除文件后的总大小，否则记录当前总大小
                // The before-delete total is passed as the numeric value, and the per-file map is
                // serialized to JSON with Gson.
                LoganReporter.report("logan_cache_file_info", ext, sizes[0], new Gson().toJson(cacheFileInfoMap));
            }
            return deleted;
        } catch (Exception t) {
            return false;
        }
    }

    /**
     * Divides by 1024 and rounds half-up to two decimals: 1536 becomes 1.5 and 1000 becomes 0.98.
     */
    public static double toKilobytes(long size) {
        // 保留两位小数
        final BigDecimal kilobytes = BigDecimal.valueOf(size / 1024.0)
                .setScale(2, BigDecimal.ROUND_HALF_UP);

        return kilobytes.doubleValue();
    }

    // dir下文件名包含containString的文件总大小
    public static long sizeOfFilesContaining(File dir, String containString) {
        // Recurses into every subdirectory whatever its name and matches only file names. An
        // exception stops the walk and returns the partial sum.
        long size = 0;
        try {
            final File[] files = dir.listFiles();
            if (files == null) {
                return 0;
            }
            for (final File file : files) {
                if (file.isDirectory()) {
                    size += sizeOfFilesContaining(file, containString);
                } else if (file.getName().contains(containString)) {
                    size += file.length();
                }
            }
        } catch (Exception e) {
        }
        return size;
    }

    /**
     * 裁剪目录下的指定写入上限的文件数量
     *
     * @param dir             file dir
     * @param containString   匹配文件名中包含的字符串
     * @param limitFileBytes  目录写入大小上限
     * @param isActualRunNull  是否实际删除文件
     * @param onCallback      超限时的回调
     * @return total bytes
     */
    public static long trimFilesToSize(final File dir, String containString, final long limitFileBytes, boolean isActualRunNull, Runnable onCallback) {
        // Starting at Long.MAX_VALUE makes the loop run at least once. Each pass lists the
        // directory again, sums the matching files and picks the one with the lowest number after
        // its first dot: "logan_v1.3" has id 3.
        long totalBytes = Long.MAX_VALUE;
        while (totalBytes > limitFileBytes) {
            int leastId = Integer.MAX_VALUE;
            File reservedFile = null;
            final File[] files;
            try {
                files = dir.listFiles();
            } catch (Exception ignore) {
                // Setting the total to 0 ends the loop when limitFileBytes is not negative, so a
                // failing listFiles returns 0.
                totalBytes = 0;
                continue;
            }
            totalBytes = 0;
            if (files != null) {
                try {
                    for (File file : files) {
                        if (!file.isFile()) {
                            continue;
                        }
                        String fileName = file.getName();
                        // 命名格式 logan_v1._*
                        if (!fileName.contains(containString) || !fileName.contains(".")) {
                            continue;
                        }
                        // The size is added before the id is parsed, so a matching file with a
                        // non-numeric part, such as "x.log", still counts toward the total but can
                        // never be chosen for deletion.
                        totalBytes += file.length();
                        String[] split = fileName.split("\\.");
                        int id;
                        try {
                            id = Integer.parseInt(split[1]);
                        } catch (Exception e) {
                            continue;
                        }
                        if (leastId > id) {
                            leastId = id;
                            reservedFile = file;
                        }
                    }
                } catch (Exception ignore) {
                    continue;
                }
            }
            // When isActualRunNull is false, nothing is deleted. The total is returned if it is
            // within the limit; otherwise the callback runs once and the total is returned. If the
            // callback throws, the directory is scanned again.
            if (!isActualRunNull) {
                if (totalBytes <= limitFileBytes) {
                    return totalBytes;
                }
                try {
                    onCallback.run();
                    return totalBytes;
                } catch (Exception ignore) {
                }
                continue;
            }
            try {
                // Delete mode removes the lowest-id file, subtracts its length, runs the callback
                // and scans again. A failed delete breaks out and returns the reduced total.
                if (totalBytes > limitFileBytes && reservedFile != null) {
                    totalBytes -= reservedFile.length();
                    if (!reservedFile.delete()) {
                        break;
                    }
                    onCallback.run();
                    continue;
                }
            } catch (Exception ignore) {
                continue;
            }
            // Reached when the total is within the limit or no file had a numeric id. Zeroing it
            // ends the loop, so in this mode a normal finish returns 0.
            totalBytes = 0;
        }
        return totalBytes;
    }

    public static long getAvailableBytes(File dir) {
        if (dir == null) {
            return -1;
        }
        try {
            final StatFs fs = new StatFs(dir.getAbsolutePath());
            // Free bytes are the block size times the available blocks, e.g. 4096 × 1000 =
            // 4,096,000. Both are widened to long before multiplying so the product does not
            // overflow int. Returns -1 for a null dir or any failure.
            return (long) fs.getBlockSize() * (long) fs.getAvailableBlocks();
        } catch (final Exception e) {
            return -1;
        }
    }

    // add file to fileSizeMap
    public static long addFileToDateMap(File file, HashMap<Long, List<File>> fileMap, long allSize) {
        // date only granularity
        String name = stripExtension(file.getName());
        // A name that strips to empty, such as ".log", is skipped and adds no size. A name that
        // fails to parse as a date is filed under key 0.
        if (TextUtils.isEmpty(name)) {
            return allSize;
        }
        long date = DateUtils2.parseTimeMillis(name);
        allSize += file.length();

        List<File> files;
        if (fileMap.containsKey(date)) {
            files = fileMap.get(date);
        } else {
            files = new ArrayList<>();
        }
        files.add(file);
        // The put is needed when the list was just created; for an existing list it stores the
        // same list again.
        fileMap.put(date, files);
        return allSize;
    }

    public static String stripExtension(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        // Cuts at the first dot, so "a.b.c" becomes "a"; a name without a dot is returned whole.
        int extensionPos = fileName.indexOf('.');
        if (extensionPos >= 0) {
            return fileName.substring(0, extensionPos);
        }
        return fileName;
    }

    /**
     * Deletes files dated on or before a certain time.
     *
     * @param rootDir   A file representing the path to root to start deleting files within.
     * @param startTime files dated at or before this time are deleted.
     */
    public static void deleteFilesOlderThan(File rootDir, long startTime) {
        if (rootDir == null) return;

        File[] files = rootDir.listFiles();
        if (files == null) return;

        for (File file : files) {
            if (file.isDirectory()) {
                // Directories whose names are empty or contain "send" are not entered. Files are
                // never checked against that rule, and no directory is ever deleted here.
                if (isExcludedName(file.getName())) {
                    continue;
                }
                deleteFilesOlderThan(file, startTime);
            } else {
                try {
                    String name = stripExtension(file.getName());
                    long date = DateUtils2.parseTimeMillis(name);
                    // Names that fail to parse give 0, which is at or before any non-negative
                    // startTime, so such files are deleted too.
                    if (date <= startTime) {
                        file.delete();
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Visits the file tree.
     *
     * @param file    the top of the file tree to visit
     * @param visitor the function to visit files in the tree
     */
    public static void visitFiles(File file, FileVisitor2 visitor) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            // Pre-order walk: a directory is reported with size 0 before its children, and paths
            // that are neither a file nor a directory are not reported.
            visitor.visit(file, true, 0);
            final File[] files = file.listFiles();
            if (files != null) {
                for (final File f : files) {
                    visitFiles(f, visitor);
                }
            }
        } else if (file.isFile()) {
            visitor.visit(file, false, file.length());
        }
    }

    /**
     * Returns the sum of log sizes, excluding today's files, and a map of date to files.
     *
     * @param dir directory of logs
     * @return the total sum of file sizes and a mapping of date to files
     */
    @VisibleForTesting
    public static Pair<Long, ArrayMap<Long, List<File>>> scanFilesByDate(File dir) {
        long allSize = 0;
        ArrayMap<Long, List<File>> fileMap = new ArrayMap<>();

        try {
            File[] allProcessDirs = dir.listFiles();
            if (allProcessDirs != null) {
                for (File processDir : allProcessDirs) {
                    File[] processFiles = processDir.listFiles();
                    if (processFiles == null) continue;

                    for (File file : processFiles) {
                        if (isExcludedName(file.getName())) {
                            continue;
                        }
                        // Each entry must be a directory to contribute; a plain file gives null
                        // from listFiles and is skipped. Unlike scanLogFiles, there is no warn or
                        // main special case here and nothing is deleted.
                        File[] subFiles = file.listFiles();
                        if (subFiles == null) continue;

                        for (File subFile : subFiles) {
                            String name = stripExtension(subFile.getName());
                            if (TextUtils.isEmpty(name)) {
                                continue;
                            }
                            long date = DateUtils2.parseTimeMillis(name);
                            // 今天的文件不统计
                            if (date == DateUtils2.getTodayMillis()) {
                                continue;
                            }
                            allSize += subFile.length();

                            List<File> files;
                            if (fileMap.containsKey(date)) {
                                files = fileMap.get(date);
                            } else {
                                files = new ArrayList<>();
                            }
                            files.add(subFile);
                            fileMap.put(date, files);
                        }
                    }
                }
            }
        } catch (Exception e) {
            //ignore
        }

        return new Pair<>(allSize, fileMap);
    }

    // util
    public static boolean isExcludedName(String name) {
        // This is a substring match, so any name containing "send", such as "resend", is excluded
        // too.
        return TextUtils.isEmpty(name) || name.contains("send");
    }

    public static void deleteRecursively(File f) {
        if (f == null) {
            return;
        }
        try {
            // Children are removed depth-first. The recursive call already deletes each child, so
            // the following child.delete only matters if that attempt failed.
            if (f.isDirectory()) {
                File[] files = f.listFiles();
                if (files != null && files.length > 0) {
                    for (File child : files) {
                        if (child != null) {
                            deleteRecursively(child);
                            child.delete();
                        }
                    }
                }
            } else if (!f.exists()) {
                return;
            }
            // The directory itself is deleted last, because File.delete only removes a directory
            // once it is empty.
            f.delete();
        } catch (Exception ignore) {

        }
    }
}
