/*
 * Enforces per-channel storage limits. ChannelLimitJob.run parses three path lists into maps from
 * root directory to subpaths. It then measures the owner set and lets the business cleaner trim
 * it, and runs a cache clean over the clean set. Next it compares the clean and keep totals with
 * limitBytes, and when over, it lets the cleaner react first. Only after that may it delete the
 * clean set, and then the keep set, as enableCleanup and enableLimit allow. Cancellation surfaces
 * as a CIPRuntimeException with errCode 4 and, like any failure, still releases the shared latch.
 */
package com.meituan.android.cipstorage;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * The static helpers take the task as a parameter so they can call its checkCancelled and
 * calculateSize.
 */
class CIPSBusinessLimitTask extends CIPSIdleTaskManager.IdleTask {

    public CIPSBusinessLimitTask() {
    }

    // Each entry has the form "<root>::path:<sub>:<sub>::path:<sub>..."
    public static Map<String, Set<String>> parsePathConfig(CIPSBusinessLimitTask task, String[] pathArray) {
        // A null or empty array yields an immutable empty map; null entries inside the array are
        // skipped.
        if (pathArray == null || pathArray.length == 0) {
            return Collections.emptyMap();
        }


        // Keys are resolved root paths. If two entries resolve to the same root, HashMap.put lets
        // the later entry's set replace the earlier one.
        final Map<String, Set<String>> configMap = new HashMap<>(pathArray.length);
        for (String pathStr : pathArray) {
            if (pathStr == null) {
                continue;
            }
            // Example: "/internal/files::path:a:b::path:c" gives root "<app data dir>/files" and
            // path set {a, b, c}.
            String[] paths = pathStr.split("::");
            // A string made only of separators, such as "::", splits to an empty array and is
            // skipped.
            if (paths.length < 1) {
                continue;
            }
            String channel = paths[0];


            Set<String> pathSet = new HashSet<>();
            if (paths.length >= 2) {
                for (int i = 1; i < paths.length; i++) {
                    String path = paths[i];
                    // Empty segments and segments whose first colon field is not "path" contribute
                    // nothing.
                    if (TextUtils.isEmpty(path)) {
                        continue;
                    }
                    String[] subPaths = path.split(":");
                    // "path" alone splits to one element and is dropped, because a segment needs
                    // at least one name after its tag.
                    if (subPaths.length < 2) {

                        continue;
                    }
                    if (!"path".equals(subPaths[0])) {

                        continue;
                    }
                    for (int j = 1; j < subPaths.length; j++) {
                        if (TextUtils.isEmpty(subPaths[j])) {
                            continue;
                        }
                        pathSet.add(subPaths[j]);
                    }
                }
            }


            // 9 is the length of both "/internal" and "/external"; any other root is skipped.
            if (channel.startsWith("/internal")) {
                // Everything after the 9-character prefix becomes a child of the app root, so
                // "/internal/files" maps to the "files" directory under getAppRootDir(true).
                configMap.put(new File(FileUtil.getAppRootDir(true), channel.substring(9)).getPath(), pathSet);
            } else if (channel.startsWith("/external")) {
                configMap.put(new File(FileUtil.getAppRootDir(false), channel.substring(9)).getPath(), pathSet);
            }
        }
        return configMap;
    }


    public static long trimConfigCache(CIPSBusinessLimitTask task, String channel,
                                       CIPSBusinessCleaner cleaner,
                                       ICIPSStrategyController.BusinessConfiguration configuration, long configLimit) {

        // ownerFileSets is filled by ChannelLimitJob.run from whiteListPaths before this is
        // called.
        Map<String, Set<String>> configFileSets = configuration.ownerFileSets;
        if (configFileSets == null) {

            return 0;
        }

        // For example, a measured size of 120 against a configLimit of 100 gives an excess of 20,
        // which is what onConfigCleanEnd receives.
        long configSize = task.calculateSize(configFileSets);
        long exceed = configSize - configLimit;
        if (exceed > 0) {
            if (cleaner != null) {
                cleaner.onConfigCleanEnd(channel, exceed);
                // The size is measured again because the cleaner may have deleted files; this
                // method deletes nothing itself.
                configSize = task.calculateSize(configFileSets);
                exceed = configSize - configLimit;
            }
            if (exceed > 0) {

                Map<String, Object> param = new HashMap<>();
                param.put("channel", channel);
                param.put("category", "config");
                param.put("window", configLimit);
                param.put("size", configSize);
                param.put("adjusted", cleaner != null);
                ICIPSStrategyController.Default metricsController = CIPSMetricsContext.defaultController;
            }
        }

        // Returns the size after any cleaner run. The caller only reports this value and does not
        // count it toward limitBytes.
        return configSize;
    }


    public static long trimCacheOverflow(CIPSBusinessLimitTask task, String channel, ICIPSStrategyController controller,
                                         ICIPSStrategyController.BusinessConfiguration configuration,
                                         CIPSBusinessCleaner cleaner) {
        Map<String, Set<String>> cleanFileSets = configuration.cleanFileSets;
        if (cleanFileSets == null) {
            return 0;
        }
        // The same minimum interval is handed to the CacheCleaner created for every root.
        long minCleaInterval = controller.cacheCleanMinInterval();
        if (cleaner != null) {
            cleaner.onSharedCleanStart();
        }
        // One CacheCleaner runs per root, limited to that root's listed subpaths given as full
        // paths.
        for (Map.Entry<String, Set<String>> entry : cleanFileSets.entrySet()) {
            String rootPath = entry.getKey();
            List<String> pathList = buildFilePaths(rootPath, entry.getValue());
            new CIPSCacheCleanTask.CacheCleaner(rootPath, minCleaInterval, pathList, task).clean(false);
            // A cancellation thrown here leaves the loop early, so onSharedCleanEnd is not called.
            task.checkCancelled();
        }
        if (cleaner != null) {
            cleaner.onSharedCleanEnd();
        }
        // The size measured after cleaning becomes overflowSize in ChannelLimitJob.run.
        return task.calculateSize(cleanFileSets);
    }

    public static long deleteMappedFiles(CIPSBusinessLimitTask task, Map<String, Set<String>> fileSets) {
        // Sums the byte counts returned by deleteWithChecker across roots; a null map returns 0.
        long deletedBytes = 0L;
        if (fileSets != null) {
            for (Map.Entry<String, Set<String>> entry : fileSets.entrySet()) {
                String rootPath = entry.getKey();
                List<String> pathList = buildFilePaths(rootPath, entry.getValue());
                deletedBytes += FileUtil.deleteWithChecker(new File(rootPath), new FileUtil.FileChecker(pathList));
            }

            // Cancellation is checked once, after every root has been processed, not between
            // roots.
            task.checkCancelled();

        }
        return deletedBytes;
    }

    /**
     * For example, root "/d/files" and set {a, b} give "/d/files/a" and "/d/files/b", in the set's
     * iteration order.
     */
    public static List<String> buildFilePaths(String rootPath, Set<String> pathSet) {
        final List<String> pathList = new ArrayList<>();
        for (String path : pathSet) {
            pathList.add(rootPath + File.separator + path);
        }
        return pathList;
    }


    /**
     * Size per root comes from walking its tree with SizeVisitor; cancellation is
     * checked before each root.
     */
    public final long calculateSize(Map<String, Set<String>> fileSets) {
        if (fileSets == null) {
            return 0L;
        }
        long size = 0L;
        for (Map.Entry<String, Set<String>> entry : fileSets.entrySet()) {
            // A cancelled task throws before the next root's tree is walked.
            checkCancelled();
            File rootDir = new File(entry.getKey());
            Set<String> totalList = entry.getValue();
            // The one-element array lets SizeVisitor add into a value this method reads back after
            // walkTree returns.
            final long[] total = {0L};
            SizeVisitor visitor = new SizeVisitor(total, totalList);
            FileUtil.walkTree(rootDir, new FileUtil.VisitorAdapter(visitor), 0, "");
            size += total[0];
        }
        return size;
    }

    /**
     * One job per channel. The creator sets every field before running it, and the latch and
     * finished map are shared across jobs.
     */
    static class ChannelLimitJob implements Runnable {
        public String channel;
        public CIPSBusinessLimitTask task;
        public ICIPSStrategyController.BusinessConfiguration configuration;
        public CountDownLatch latch;
        public ICIPSStrategyController controller;
        public CIPSBusinessCleaner cleaner;
        public ConcurrentHashMap finished;

        @Override
        public final void run() {
            try {
                // The parsed maps are written back onto the configuration object, and the later
                // steps read them from there.
                this.configuration.ownerFileSets =
                        CIPSBusinessLimitTask.parsePathConfig(task, this.configuration.whiteListPaths);
                this.configuration.keepFileSets =
                        CIPSBusinessLimitTask.parsePathConfig(task, this.configuration.blackListPaths);
                this.configuration.cleanFileSets =
                        CIPSBusinessLimitTask.parsePathConfig(task, this.configuration.protectedPaths);
                // The owner set is measured and trimmed first. Its size only goes into the report
                // and is not part of the limit comparison below.
                long configSize = CIPSBusinessLimitTask.trimConfigCache(task, this.channel, this.cleaner, this.configuration, this.controller.configLimit());
                task.checkCancelled();
                long overflowSize = CIPSBusinessLimitTask.trimCacheOverflow(task, this.channel, this.controller, this.configuration, this.cleaner);
                task.checkCancelled();
                long keepSize = task.calculateSize(this.configuration.keepFileSets);
                // For example, overflowSize 30 MB plus keepSize 90 MB against a limitBytes of 100
                // MB gives an excess of 20 MB.
                long limit = overflowSize + keepSize;
                long exceed = limit - this.configuration.limitBytes;
                if (exceed > 0) {
                    if (this.cleaner != null) {
                        this.cleaner.onOverLimitClean(this.channel, exceed);
                        // Both sets are measured again so the excess reflects whatever the cleaner
                        // removed.
                        keepSize = task.calculateSize(this.configuration.keepFileSets);
                        overflowSize = task.calculateSize(this.configuration.cleanFileSets);
                        exceed = keepSize + overflowSize - this.configuration.limitBytes;
                    }
                    if (exceed > 0) {
                        Map<String, Object> param = new HashMap<>();
                        param.put("channel", this.channel);
                        param.put("category", "storage");
                        param.put("window", this.configuration.limitBytes);
                        param.put("size", limit);
                        param.put("adjusted", this.cleaner != null);
                        ICIPSStrategyController.Default metricsController = CIPSMetricsContext.defaultController;
                        // The whole clean set is deleted, and its measured size is then subtracted
                        // from the excess without using the deleted byte count. With an excess of
                        // 20 and overflowSize 30, the result is -10, so the keep set is left
                        // alone.
                        if (this.configuration.enableCleanup) {
                            if (this.cleaner != null) {
                                this.cleaner.onDiskCleanStart();
                            }
                            CIPSBusinessLimitTask.deleteMappedFiles(task, this.configuration.cleanFileSets);
                            exceed -= overflowSize;
                            if (this.cleaner != null) {
                                this.cleaner.onDiskCleanEnd();
                            }
                            // After deletion the cache size is reported as 0.
                            overflowSize = 0;
                        }
                        // The keep set is deleted only when limiting is enabled and the excess is
                        // still positive after the clean step.
                        if (this.configuration.enableLimit && exceed > 0) {
                            if (this.cleaner != null) {
                                this.cleaner.onChannelCleanStart(this.channel);
                            }
                            CIPSBusinessLimitTask.deleteMappedFiles(task, this.configuration.keepFileSets);
                            if (this.cleaner != null) {
                                this.cleaner.onChannelCleanEnd(this.channel);
                            }
                            keepSize = 0;
                        }
                    }
                }
                // The sizes reported here are the final ones, with any deleted set counted as 0.
                reportMetrics(configSize, overflowSize, keepSize, this.cleaner != null, this.configuration.limitBytes);
            } catch (Throwable throwable) {
                // errCode 4 marks cancellation and is only logged by channel name; any other
                // failure prints its stack trace.
                if (throwable instanceof CIPRuntimeException && ((CIPRuntimeException) throwable).errCode == 4) {
                    System.out.println("business limit handle canceled: " + this.channel);
                } else {
                    throwable.printStackTrace();
                    Map<String, Object> param = new HashMap<>();
                    param.put("channel", this.channel);
                    param.put("record", throwable.getMessage());
                    param.put("adjusted", this.cleaner != null);
                    ICIPSStrategyController.Default metricsController = CIPSMetricsContext.defaultController;
                }
            } finally {
                // Runs on success, cancellation and failure alike, so every job marks its channel
                // finished and counts the latch down exactly once.
                this.finished.put(this.channel, true);
                this.latch.countDown();
            }
        }

        /**
         * Collects the final sizes under the keys limit, config, cache and data, plus whether a
         * cleaner was present.
         */
        public final void reportMetrics(long configSize, long overflowSize, long keepSize, boolean adjusted, long threshold) {
            Map<String, Object> param = new HashMap<>();
            param.put("limit", threshold);
            param.put("config", configSize);
            param.put("cache", overflowSize);
            param.put("data", keepSize);
            param.put("hasCleaner", adjusted);
            ICIPSStrategyController.Default metricsController = CIPSMetricsContext.defaultController;
        }
    }

    /**
     * Accumulates into total[0] the size reported at level 0, minus the sizes of entries whose
     * path is in the set.
     */
    static class SizeVisitor implements FileUtil.Visitor {
        public final long[] total;
        public final Set pathList;

        public SizeVisitor(long[] total, Set pathList) {
            this.total = total;
            this.pathList = pathList;
        }

        @Override
        public final void visit(File file, long size, int level, String path, String name) {
            // For example, a level-0 size of 100 and a listed entry reporting 40 leave 60. Entries
            // deeper than level 0 that are not listed change nothing.
            if (level == 0) {
                long[] totals = this.total;
                totals[0] = totals[0] + size;
            } else if (this.pathList.contains(path)) {
                long[] totals = this.total;
                totals[0] = totals[0] - size;
            }
        }
    }
}
