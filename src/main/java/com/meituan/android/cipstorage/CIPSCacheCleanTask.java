/*
 * Cleans a cache path under one of three strategies chosen by the strategy field. Strategy 5
 * deletes files whose latest access or modify time is at least cleanMinInterval seconds away from
 * startTime. Strategy 4 deletes the oldest files first until the tree fits within maxSize.
 * Strategy 6 runs the age pass and then the size pass when the bytes left exceed maxSize. clean()
 * dispatches to cleanByDuration and cleanByMaxSize and merges their byte counts into one map,
 * which it can report as metrics and pass to a callback registered under "msc". Excluded paths
 * come from excludePaths via isCleanable, and the age pass polls the owning idle task so that a
 * cancel aborts the scan.
 */
package com.meituan.android.cipstorage;

import com.meituan.android.cipstorage.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Holds no logic of its own; the nested CacheCleaner does the work and can be given an IdleTask
 * whose cancel signal stops its directory walk.
 */
final class CIPSCacheCleanTask extends CIPSIdleTaskManager.IdleTask {

    public CIPSCacheCleanTask() {
    }

    /**
     * Configured through public fields that must be set before clean(): strategy picks the pass,
     * maxSize bounds the size pass, and cleanMinInterval bounds the age pass.
     */
    public static class CacheCleaner {

        /**
         * Sort key for the size pass: a TreeSet of these yields files oldest first through
         * pollFirst.
         */
        public static class FileWithTimestamp implements Comparable {
            public long timestamp;
            public long size;
            public File file;

            public FileWithTimestamp(long timestamp, File file) {
                this.timestamp = timestamp;
                this.file = file;
            }

            @Override
            public final int compareTo(Object o) {
                FileWithTimestamp another = (FileWithTimestamp) o;
                // Ascending order puts the smallest timestamp, the least recently used file, at
                // the head of the set.
                int result = Long.compare(timestamp, another.timestamp);
                if (result == 0) {// 时间戳相同时按路径比较，避免TreeSet把不同文件视为同一元素
                    return file.getPath().compareTo(another.file.getPath());// 结果为0时一定是同一个文件
                }
                return result;
            }
        }

        /**
         * Root of the clean; it may name a single file or a directory.
         */
        public final String path;
        public final CIPSIdleTaskManager.IdleTask idleTask;
        // 默认为24小时
        public long cleanMinInterval = 60 * 60 * 24L;
        /**
         * Left at -1, every loop check in cleanByMaxSize passes, so all collected files are
         * deleted; strategy 6 also always runs its size pass.
         */
        public long maxSize = -1L;
        /**
         * Matched by FileUtil.isInList; an excluded directory is skipped together with its whole
         * subtree.
         */
        public List<String> excludePaths;
        // 4: max_size_lru，5: duration_lru，6: duration_size_lru
        public int strategy = 5;
        // 文件清理的时间，精度为秒
        public final long startTime = System.currentTimeMillis() / 1000;

        /**
         * duration is in seconds, the same unit as startTime, because the two are compared
         * directly in onDirScanOver.
         */
        public CacheCleaner(String path, long duration, List<String> excludePaths, CIPSIdleTaskManager.IdleTask idleTask) {
            this.path = path;
            this.cleanMinInterval = duration;
            this.excludePaths = excludePaths;
            this.idleTask = idleTask;
        }

        /**
         * Returns the bytes deleted. An unknown strategy value deletes nothing and returns 0.
         * Example for strategy 6 with maxSize 50 MB: the age pass deletes 30 MB and leaves 80 MB,
         * so the size pass removes about 30 MB more and about 60 MB is returned.
         */
        public final long clean(boolean reportMetrics) {
            long cleanedSize = 0;

            Map<String, Long> extraMessage = new HashMap<>();
            // Only cleanByMaxSize fills this list, so under strategy 5 the callback below never
            // fires.
            List<CIPSStrategy.SingleFileCleanData> cleanDataList = new ArrayList<>();
            if (strategy == 4) {
                extraMessage = cleanByMaxSize(cleanDataList);
                Long maxDelSize = extraMessage.get("maxDelSize");
                cleanedSize = maxDelSize != null ? maxDelSize : 0L;
                extraMessage.put("maxSize", maxSize);
                Logger.getInstance().d("CIPSCacheCleanTask", new Object[]{"startClean max_size_lru策略，目录", path, "共清理:", maxDelSize});
            } else if (strategy == 5) {
                extraMessage = cleanByDuration();
                Long durationDelSize = extraMessage.get("durationDelSize");
                cleanedSize = durationDelSize != null ? durationDelSize : 0L;
                extraMessage.put("cleanMinInterval", cleanMinInterval);
                Logger.getInstance().d("CIPSCacheCleanTask", new Object[]{"startClean duration_lru策略，目录", path, "共清理:", durationDelSize});
            } else if (6 == strategy) {
                extraMessage = cleanByDuration();
                Long durationDelSize = extraMessage.get("durationDelSize");
                cleanedSize = durationDelSize != null ? durationDelSize : 0L;
                extraMessage.put("cleanMinInterval", cleanMinInterval);
                Long notDelSize = extraMessage.get("durationNotDelSize");
                // durationNotDelSize counts the bytes the age pass kept, so the size pass runs
                // only when the survivors still exceed the limit.
                if (notDelSize != null && notDelSize > maxSize) {
                    Map<String, Long> maxSizeResult = cleanByMaxSize(cleanDataList);
                    Long cleanedMaxSize = maxSizeResult.get("maxDelSize");
                    Long maxNotDelSize = maxSizeResult.get("maxNotDelSize");
                    extraMessage.put("maxSize", maxSize);
                    extraMessage.put("maxDelSize", cleanedMaxSize == null ? 0L : cleanedMaxSize);
                    extraMessage.put("maxNotDelSize", maxNotDelSize == null ? 0L : maxNotDelSize);
                    cleanedSize += cleanedMaxSize == null ? 0L : cleanedMaxSize;
                    Logger.getInstance().d("CIPSCacheCleanTask", new Object[]{"startClean duration_size_lru策略，目录", path, "duration清理未达到maxSize:", maxSize,
                            "以下，继续执行maxSize清理，duration共清理:", durationDelSize, "，maxSize共清理:", cleanedMaxSize});
                } else {
                    Logger.getInstance().d("CIPSCacheCleanTask", new Object[]{"startClean duration_size_lru策略，目录", path, "duration清理达到maxSize:", maxSize,
                            "以下，共清理大小:", cleanedSize});
                }
            }

            if (reportMetrics) {
                // The cleaned root path itself becomes a key, next to the fixed keys placed above.
                extraMessage.put(path, cleanedSize);
                extraMessage.put("strategy", (long) strategy);
                CIPSMetricsContext.reportCleanMetrics("cache", cleanedSize, extraMessage);

                // 通知msc被清理的文件
                CleanupCallback callback = (CleanupCallback) CleanupCallbackManager.instance.callbacks.get("msc");
                if (callback != null && !cleanDataList.isEmpty()) {
                    callback.onCleanupCompleted("cacheCleanStrategy", cleanDataList);
                }
            }
            return cleanedSize;
        }

        /**
         * Walks depth first. It adds cleanable files to fileMap but returns the size of every
         * file, excluded ones included, so maxSize is compared against the whole tree. Once
         * cleanable turns false it stays false for all deeper levels.
         */
        public final long collectFiles(File dir, final Set<FileWithTimestamp> fileMap, boolean cleanable) {
            File[] list = dir.listFiles();
            if (list == null) {
                return 0L;
            }

            long totalSize = 0;
            for (File child : list) {
                if (child.isFile()) {
                    // The latest access or modify time becomes the sort key, so the least recently
                    // used files are deleted first.
                    if (cleanable && isCleanable(child)) {
                        CIPSFileInfo info = MMKV.z(child);
                        fileMap.add(new FileWithTimestamp(info.latestTime(), child));
                    }
                    totalSize += child.length();
                } else if (child.isDirectory()) {
                    totalSize += collectFiles(child, fileMap, cleanable && isCleanable(child));
                }
            }
            return totalSize;
        }

        public final boolean isCleanable(File file) {
            return !FileUtil.isInList(excludePaths, file);
        }

        /**
         * Walks the tree breadth first. After a directory's children, a null marker is queued and
         * the directory is pushed to dirQueue. When that marker comes off the queue, the files
         * collected since the previous marker all belong to the directory at the head of dirQueue.
         */
        public final Map<String, Long> cleanByDuration() {
            // 删除目录下最后访问/修改时间超过cleanMinInterval的文件
            final long[] delSize = new long[1];
            final long[] notDelSize = new long[1];
            File file = new File(path);
            CIPSScanner.ScanObserver observer = new CIPSScanner.ScanObserver() {
                @Override
                public final boolean isScanDir(File dir) {
                    if (idleTask != null) {
                        idleTask.checkCancelled();
                    }
                    return isCleanable(dir);
                }

                @Override
                public final void onDirScanOver(File fileDir, Map<File, CIPSFileInfo> fileInfoMap) {
                    // Counts down once for each deleted file. When every file in the batch is
                    // deleted the directory itself is removed; for example, 3 files all older than
                    // the interval bring the count to 0.
                    int canCleanCount = fileInfoMap.size();
                    for (Map.Entry<File, CIPSFileInfo> entry : fileInfoMap.entrySet()) {
                        CIPSFileInfo info = entry.getValue();
                        // Math.abs also keeps files whose time lies after startTime. Example:
                        // startTime 1000000 and latestTime 950000 differ by 50000, which is below
                        // 86400, so the file is kept.
                        if (Math.abs(startTime - info.latestTime()) < cleanMinInterval) {
                            notDelSize[0] += entry.getKey().length();
                            continue;
                        }
                        File child = entry.getKey();
                        // isScanDir filters only directories, so excluded single files are caught
                        // here.
                        if (!isCleanable(child)) {
                            notDelSize[0] += entry.getKey().length();
                            continue;
                        }
                        delSize[0] += child.length();
                        canCleanCount--;
                        child.delete();
                    }
                    if (canCleanCount <= 0) {
                        FileUtil.deleteFile(fileDir);
                    }
                }
            };

            Map<File, CIPSFileInfo> infoMap;
            if (file.exists()) {
                if (file.isFile()) {
                    // A single-file root has no parent batch, so a null directory is passed with a
                    // one-entry map.
                    CIPSScanner.scanDirectory(null, Collections.singletonMap(file, MMKV.z(file)), observer);
                } else {
                    infoMap = new HashMap<>();

                    LinkedList<File> nodeQueue = new LinkedList<>();
                    LinkedList<File> dirQueue = new LinkedList<>();
                    nodeQueue.offer(file);
                    do {
                        File node = nodeQueue.poll();
                        File dir = null;
                        // The dirQueue head is always polled at a marker, even when the batch is
                        // empty, so that markers and directories stay paired.
                        if (node == null) {
                            // null标记一个目录的子节点已全部入队
                            dir = dirQueue.poll();
                            if (!infoMap.isEmpty()) {
                                CIPSScanner.scanDirectory(dir, infoMap, observer);
                                infoMap = new HashMap<>();
                            }
                        } else if (node.isDirectory()) {
                            // Excluded directories get neither a marker nor a dirQueue entry,
                            // which keeps the two queues aligned.
                            if (observer.isScanDir(node)) {
                                File[] list = node.listFiles();
                                if (list != null && list.length > 0) {
                                    for (File child : list) {
                                        nodeQueue.offer(child);
                                    }
                                }

                                // The marker is queued even for an empty directory, because its
                                // dirQueue entry must be consumed.
                                nodeQueue.offer(null);
                                dirQueue.offer(node);
                            }
                        } else {
                            CIPSFileInfo info = MMKV.z(node);
                            infoMap.put(node, info);
                        }

                    } while (!nodeQueue.isEmpty());
                }
            }
            Map<String, Long> resultMap = new HashMap<>();
            resultMap.put("durationDelSize", delSize[0]);
            resultMap.put("durationNotDelSize", notDelSize[0]);
            return resultMap;
        }

        /**
         * Example with maxSize 100 MB: a 120 MB tree whose two oldest files are 15 MB and 10 MB
         * drops to 105 MB and then 95 MB, so the loop stops and maxDelSize is 25 MB.
         */
        public final Map<String, Long> cleanByMaxSize(List<CIPSStrategy.SingleFileCleanData> cleanDataList) {
            File targetFile = new File(path);
            TreeSet<FileWithTimestamp> fileQueue = new TreeSet<>();
            // 1. 收集所有文件信息
            long totalSize = collectFiles(targetFile, fileQueue, true);

            // 2. TreeSet已按文件时间戳排序

            // 3. 逐个删除，直到文件夹大小满足maxSize
            long curSize = totalSize;
            // Also ends when no cleanable files remain, so maxNotDelSize can stay above maxSize
            // when excluded files fill the tree.
            while (curSize > maxSize) {
                FileWithTimestamp element = fileQueue.pollFirst();
                if (element != null) {
                    File file = element.file;
                    // 需上报文件被清理
                    if (file.getAbsolutePath().contains("/msc/")) {
                        CIPSStrategy.SingleFileCleanData cleanData = new CIPSStrategy.SingleFileCleanData();
                        cleanData.fileName = file.getAbsolutePath();
                        cleanData.size = file.length();
                        cleanDataList.add(cleanData);
                    }
                    // The length is read before the delete, since a deleted file reports 0.
                    curSize -= file.length();
                    file.delete();
                    // 尝试删除空目录
                    File parentFile = file.getParentFile();
                    // Only the direct parent is checked. It can be the root directory itself once
                    // its last direct file is gone.
                    if (parentFile != null && parentFile.isDirectory()) {
                        String[] files = parentFile.list();
                        if (files != null && files.length == 0) {
                            FileUtil.deleteFile(parentFile);
                        }
                    }
                } else {
                    break;
                }
            }

            long deleted = totalSize - curSize;
            Map<String, Long> resultMap = new HashMap<>();
            resultMap.put("maxDelSize", deleted);
            resultMap.put("maxNotDelSize", curSize);
            return resultMap;
        }
    }
}
