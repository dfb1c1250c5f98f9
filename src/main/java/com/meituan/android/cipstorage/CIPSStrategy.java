/*
 * Holds the static storage-governance state and helpers: experiment keys for auto-clean and arena
 * reports, file keys, data-partition sizes, and tables of LRU configs for each framework.
 * getStorageSensitiveLabel and getArenaKey load a value from the "mtplatform_cipsMetrics" store on
 * first use and cache it in a volatile static, and getAutoCleanKey consults that label before any
 * per-framework experiment key. The Runnable tasks read shared fields that must be set before run,
 * sum file sizes into totals and JSON keyed by buildFileKey, and call getAutoCleanKey for each
 * report. CleanTriggerTask walks the registered lruCallbacks, runs each callback and records
 * removed and failed sizes per framework id.
 */
package com.meituan.android.cipstorage;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.meituan.android.cipstorage.utils.LogcatLogger;
import com.meituan.android.cipstorage.utils.Logger;
import com.sankuai.common.utils.NumberUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.AbstractList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public class CIPSStrategy {
    /**
     * Shared monitor object: RecorderWaitTask and SecondRecorderWaitTask both synchronize on this
     * instance.
     */
    public static final RepetitiveDownloadRecorder downloadRecorder = new RepetitiveDownloadRecorder();
    /**
     * Keyed by framework id; CleanTriggerTask passes each key to getAutoCleanKeyById and uses it
     * as the prefix of the result names.
     */
    public static final ConcurrentHashMap<Integer, Callable<LRUCleanData>> lruCallbacks = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<String, ICIPSCleaner> cleaners = new ConcurrentHashMap<>();
    /**
     * Overwritten by every applyLruConfig call with its argument; while it is null or empty,
     * applyLruConfig logs before storing. It is not volatile or synchronized.
     */
    public static String lruSwitchKey = null;
    /**
     * Null means not loaded yet; getArenaKey fills it from storage on first non-sensitive call.
     */
    public static volatile String arenaKey;
    /**
     * -1 marks the label as not loaded; getStorageSensitiveLabel replaces any negative value with
     * the stored one, whose default is 0, and labels 2 and 3 count as storage-sensitive.
     */
    public static volatile int storageSensitiveLabel = -1;
    public static AtomicLong sizeCounter = new AtomicLong(0L);

    /**
     * SOURCE retention means the compiler drops this annotation, so it only marks declarations in
     * source.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CIPSFramework {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface CIPSCleanFailedType {
    }

    /**
     * True only when getCleanMode returns 1; as getCleanMode is written it returns 0, so this
     * yields false.
     */
    public static boolean isCleanEnabled() {
        return getCleanMode() == 1;
    }

    /**
     * The requireNonNull call throws NullPointerException when no default controller is set;
     * otherwise the result is false.
     */
    public static boolean isPostDownloadCleanEnabled() {
        Objects.requireNonNull(CIPSMetricsContext.defaultController);
        return false;
    }

    public static boolean isAutoCleanEnabled() {
        Objects.requireNonNull(CIPSMetricsContext.defaultController);
        return false;
    }

    /**
     * Returns 0 whatever the controller holds.
     */
    public static int getCleanMode() {
        ICIPSStrategyController.Default controller = CIPSMetricsContext.defaultController;
        return 0;
    }

    /**
     * Resolution order: a storage-sensitive label wins, then the experiment map entry for the
     * normalized framework name, then for MGC on API 26+ a key cached by MgcCacheCleaner, and
     * finally "default". Example: label 3 gives "StorageSensitive_Clean_3" for every framework.
     */
    public static String getAutoCleanKey(Object framework) {
        // The int label widens to long here; isStorageSensitive reads the same cached label, so
        // both see one value.
        long label = getStorageSensitiveLabel();
        if (isStorageSensitive()) {
            // 命中存储敏感实验
            ((LogcatLogger) Logger.getInstance()).d("CIPSStrategy",
                    new Object[]{"AutoCleanABTestKeyForFramework 存储框架", framework, "命中存储敏感实验策略"});
            return "StorageSensitive_Clean_" + label;
        }
        // String.valueOf turns a null framework into "null"; id-based callers arrive as digit
        // strings via getAutoCleanKeyById.
        String frameworkName = CIPSCleanExperiment.normalizeChannel(String.valueOf(framework));
        String autoCleanKey = (String) CIPSCleanExperiment.experimentMap.get(frameworkName);
        if (TextUtils.isEmpty(autoCleanKey)) {
            // Called only for its controller null check; the boolean result is ignored, and a
            // missing controller throws here.
            isPostDownloadCleanEnabled();
            // Build.VERSION_CODES.O is API 26; older devices skip straight to "default".
            if ("MGC".equals(frameworkName) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ICIPSStrategyController.Default controller = CIPSMetricsContext.defaultController;
                autoCleanKey = null;
                MgcCacheCleaner cleaner = new MgcCacheCleaner();
                // The stored key is read only when the cleaner reports its atime as updated;
                // otherwise the key stays null and falls through to "default".
                if (cleaner.atimeUpdated) {
                    autoCleanKey = cleaner.accessStorage.getString("cips.mgc.cache.config.key", "");
                }
                // An empty stored value (the getString default) also falls through to "default".
                if (!TextUtils.isEmpty(autoCleanKey)) {
                    return autoCleanKey;
                }
            }
            autoCleanKey = "default";
        }
        return autoCleanKey;
    }

    /**
     * The id is stringified first, so framework 5 is looked up as "5".
     */
    public static String getAutoCleanKeyById(int frameworkId) {
        return getAutoCleanKey(String.valueOf(frameworkId));
    }

    public static String getArenaKey() {
        // The sensitive check runs before the cache, so labels 2 and 3 return "default" without
        // reading or changing arenaKey.
        if (isStorageSensitive()) {
            return "default";
        }
        // Lazy load without locking: two threads may both read storage on the first call and the
        // last write wins; volatile makes the stored value visible to other threads.
        if (arenaKey == null) {
            ICIPSStrategyController.Default controller = CIPSMetricsContext.defaultController;
            arenaKey = CIPStorageCenter.instance(null, "mtplatform_cipsMetrics").getString("ab_arena_key", "default");
        }
        return arenaKey;
    }

    /**
     * Joins the non-empty parts with underscores: ("a.js", "1.2", 3) gives "a.js_1.2_3", and
     * ("a.js", null, -1) gives "a.js". An empty fileName with a version gives "_1.2", and a
     * bundleVersion of 0 or less is left out.
     */
    public static String buildFileKey(String fileName, String mbVersion, int bundleVersion) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(fileName)) {
            builder.append(fileName);
        }
        if (!TextUtils.isEmpty(mbVersion)) {
            builder.append("_").append(mbVersion);
        }
        if (bundleVersion > 0) {
            builder.append("_").append(bundleVersion);
        }
        if (!TextUtils.isEmpty(null)) {
            builder.append("_").append((String) null);
        }
        return builder.toString();
    }

    public static long getAvailableDataSize() {
        // Free space of the data partition, computed by FileUtil from a fresh StatFs snapshot.
        return FileUtil.getAvailableBytes(new StatFs(Environment.getDataDirectory().getPath()));
    }

    public static long getTotalDataSize() {
        StatFs sf = new StatFs(Environment.getDataDirectory().getPath());
        // getBlockSize and getBlockCount return int, so one is cast to long before multiplying;
        // 4096 * 2,000,000 = 8,192,000,000 would overflow int.
        long total = (long) sf.getBlockSize() * sf.getBlockCount();
        return total;
    }

    public static class LflsTransConfig {

        public LflsTransConfig(boolean enable, double percent, int gapPeriodInMillis) {
        }
    }

    /**
     * Strategy codes: 4 is max_size_lru, 5 is duration_lru and 6 is duration_size_lru. Only the
     * four-argument constructor sets anything other than the default 4.
     */
    public static class LRUConfig {
        public int maxSize;
        public int duration;
        public List<String> whitelist;
        public int strategy = 4; // 4: max_size_lru, 5: duration_lru, 6: duration_size_lru

        public static class LocalDefault {
            /**
             * Every applyLruConfig variant returns this instance. Its maxSize is 10 * 1024 =
             * 10240, which is not below the 10240 threshold in CleanReportTask, so the exception
             * report is skipped with this config.
             */
            public static final LRUConfig localDefault = new LRUConfig(10 * 1024, 365);
            public static final LRUConfig disabled = new LRUConfig(0, 0);

            /**
             * Each framework table holds four configs; the first three tables share the disabled
             * instance as their last entry.
             */
            public static final LRUConfig[] typeOneConfigs = new LRUConfig[]{
                    new LRUConfig(150, 3),
                    new LRUConfig(0, 1),
                    new LRUConfig(75, 3),
                    disabled
            };

            public static final LRUConfig[] typeTwoConfigs = new LRUConfig[]{
                    new LRUConfig(70, 0),
                    new LRUConfig(20, 0),
                    new LRUConfig(35, 0),
                    disabled
            };

            public static final LRUConfig[] typeThreeConfigs = new LRUConfig[]{
                    new LRUConfig(80, 0),
                    new LRUConfig(20, 0),
                    new LRUConfig(40, 0),
                    disabled
            };

            /**
             * Assigned in the static block because the shared whitelist must be built first;
             * static initializers run in textual order, so this is set before configsByKey reads
             * it.
             */
            public static final LRUConfig[] typeFourConfigs;

            static {
                // One fixed-size list from Arrays.asList is shared by all four type-four configs.
                List<String> titansx400ms = Arrays.asList("titansx_46c2390461a417a1798f0087e9e521ff", "titansx_67e996c17b316828199b9e5abdb8d6de",
                        "titansx_f294b5544bc80b4144b2b3d6bab7a9a1");
                typeFourConfigs = new LRUConfig[]{
                        new LRUConfig(90, 0, titansx400ms),
                        new LRUConfig(20, 0, titansx400ms),
                        new LRUConfig(45, 0, titansx400ms),
                        new LRUConfig(0, 0, titansx400ms),
                };
            }

            /**
             * Declared after the static block but still before configsByKey, so it is initialized
             * by the time the map is filled.
             */
            public static final LRUConfig[] typeSixConfigs = new LRUConfig[]{
                    new LRUConfig(100, 0),
                    new LRUConfig(70, 0),
                    new LRUConfig(70, 0),
                    new LRUConfig(70, 0),
            };

            /**
             * The "duration_lru" argument sets strategy 5 on each entry; videoConfigs below are
             * built the same way.
             */
            public static final LRUConfig[] typeFiveConfigs = new LRUConfig[]{
                    new LRUConfig(10 * 1024, 7, null, "duration_lru"),
                    new LRUConfig(10 * 1024, 1, null, "duration_lru"),
                    new LRUConfig(10 * 1024, 3, null, "duration_lru"),
                    new LRUConfig(10 * 1024, 1, null, "duration_lru")
            };

            public static final LRUConfig[] mapConfigs = new LRUConfig[]{
                    new LRUConfig(40, 0),
                    new LRUConfig(30, 0),
                    new LRUConfig(40, 0),
                    new LRUConfig(30, 0),
            };

            public static final LRUConfig[] videoConfigs = new LRUConfig[]{
                    new LRUConfig(10 * 1024, 30, null, "duration_lru"),
                    new LRUConfig(10 * 1024, 5, null, "duration_lru"),
                    new LRUConfig(10 * 1024, 8, null, "duration_lru"),
                    new LRUConfig(10 * 1024, 5, null, "duration_lru")
            };

            public static final LRUConfig[] gundamConfigs = new LRUConfig[]{
                    new LRUConfig(20, 0),
                    new LRUConfig(10, 0),
                    new LRUConfig(10, 0),
                    new LRUConfig(10, 0),
            };

            /**
             * Anonymous HashMap subclass filled in its initializer. Numeric ids (as strings) and
             * names point to the same arrays, keys are case-sensitive ("KNB" but "titansx"), and
             * the map is mutable and not synchronized.
             */
            public static final Map<String, LRUConfig[]> configsByKey = new HashMap<String, LRUConfig[]>() {{
                {
                    put(String.valueOf(1), typeOneConfigs);
                    put("mrn", typeOneConfigs);
                    put(String.valueOf(2), typeTwoConfigs);
                    put("mmp", typeTwoConfigs);
                    put(String.valueOf(3), typeThreeConfigs);
                    put("msc", typeThreeConfigs);
                    put(String.valueOf(4), typeFourConfigs);
                    put("KNB", typeFourConfigs);
                    put("titansx", typeFourConfigs);
                    put(String.valueOf(6), typeSixConfigs);
                    put("mach", typeSixConfigs);
                    put(String.valueOf(5), typeFiveConfigs);
                    put("mgc", typeFiveConfigs);
                    put("map", mapConfigs);
                    put("video", videoConfigs);
                    put("gundam", gundamConfigs);
                }
            }};
        }

        /**
         * Leaves strategy at its default 4.
         */
        public LRUConfig(int maxSize, int duration, List<String> whiteList) {
            this.maxSize = maxSize;
            this.duration = duration;
            this.whitelist = whiteList;
        }

        public LRUConfig(int maxSize, int duration) {
            this.maxSize = maxSize;
            this.duration = duration;
        }

        /**
         * Known names map to 4, 5 or 6; any other string goes to NumberUtils.parseInt with the
         * preset 4 as the second argument, so "6" and "duration_size_lru" both give 6.
         */
        public LRUConfig(int maxSize, int duration, List<String> whiteList, String strategy) {
            this(maxSize, duration, whiteList);
            if (TextUtils.equals("max_size_lru", strategy)) {
                this.strategy = 4;
            } else if (TextUtils.equals("duration_lru", strategy)) {
                this.strategy = 5;
            } else if (TextUtils.equals("duration_size_lru", strategy)) {
                this.strategy = 6;
            } else {
                this.strategy = NumberUtils.parseInt(strategy, this.strategy);
            }
        }

        @Override
        public final String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("maxSize:").append(maxSize).append(",")
                    .append("duration:").append(duration).append(",")
                    .append("strategy:").append(strategy).append(",")
                    .append("whitelist:").append(whitelist);
            return builder.toString();
        }
    }

    public static class DownloadData {
        /**
         * Read by DownloadReportTask: one entry takes the single-file path, more entries take the
         * JSON path.
         */
        public AbstractList<SingleFileDownloadData> files;
    }

    public static class SingleFileDownloadData {
        public String fileName;
        public String fileVersion;
        public long size;
    }

    /**
     * Result of one framework's cleaning; the report tasks compute their own totals from the file
     * lists rather than reading freedSize.
     */
    public static class LRUCleanData {
        public long freedSize;
        public AbstractList<SingleFileCleanData> removedFiles;
        public int cleanedCount;
        public AbstractList<SingleFileCleanData> failedFiles;
        public HashMap extra; // 携带额外的参数上报
    }

    public static class SingleFileCleanData {
        public String fileName;
        public String fileVersion;
        public long size;

        /**
         * Appended to failed-file keys by CleanReportTask; removed-file keys are built with -1
         * instead, so the version is left out there.
         */
        public int version;
    }

    /**
     * Returns the same localDefault instance as applyLruConfig.
     */
    public static LRUConfig applyLruConfigByName(String whiteList) {
        applyLruConfig(whiteList);
        return LRUConfig.LocalDefault.localDefault;
    }

    public static LRUConfig applyLruConfigById(int whiteListId) {
        applyLruConfig(String.valueOf(whiteListId));
        return LRUConfig.LocalDefault.localDefault;
    }

    public static LRUConfig applyLruConfig(String whiteList) {
        // Logs only while no key is recorded (the first call, or after an empty argument); then
        // each call overwrites lruSwitchKey.
        if (TextUtils.isEmpty(lruSwitchKey)) {
            ((LogcatLogger) Logger.getInstance()).d("CIPSStrategy",
                    new Object[]{"getLRUConfig 存储治理总开关未开启，返回默认最大配置"});
        }
        lruSwitchKey = whiteList;
        return LRUConfig.LocalDefault.localDefault;
    }

    public static int getStorageSensitiveLabel() {
        // The controller check runs before the cache test, so every call throws
        // NullPointerException while no controller is set.
        Objects.requireNonNull(CIPSMetricsContext.defaultController);
        // A stored 0 stops later reloads; only a stored negative value would be read again on
        // every call.
        if (storageSensitiveLabel < 0) {
            ICIPSStrategyController.Default controller = CIPSMetricsContext.defaultController;
            storageSensitiveLabel = CIPStorageCenter.instance(null, "mtplatform_cipsMetrics").getInteger("storageSensitiveLabel", 0);
        }
        return storageSensitiveLabel;
    }

    public static boolean isStorageSensitive() {
        // Only labels 2 and 3 count; 0, 1 and others do not.
        long label = CIPSStrategy.getStorageSensitiveLabel();
        if (label == 2 || label == 3) {
            return true;
        }
        return false;
    }

    public interface OnCleanCallback {
        void onCleanFinished(long removedSize);
    }

    public interface ICIPSCleaner {

        /**
         * CIPS触发存储治理回调
         *
         * @param config 治理配置
         * @return 清理结果
         */
        LRUCleanData onClean(LRUConfig config);
    }

    /**
     * The synchronized block has an empty body, so run returns as soon as it can take the
     * downloadRecorder monitor, which waits for any thread holding it.
     */
    static final class RecorderWaitTask implements Runnable {
        @Override
        public final void run() {
            synchronized (CIPSStrategy.downloadRecorder) {
            }
        }
    }

    /**
     * cleanData and framework must be set before run; a null cleanData throws NullPointerException
     * at the first read.
     */
    static final class CleanReportTask implements Runnable {
        public CIPSStrategy.LRUCleanData cleanData;
        public String framework;
        public boolean byId;

        @Override
        public final void run() {
            long removedSize;
            List<CIPSStrategy.SingleFileCleanData> removedFiles = this.cleanData.removedFiles;
            // Entries with size 0 or less are left out of both the total and the JSON. Example:
            // (a, 1, 100) and (b, null, 0) give removedSize 100 and {"a_1":100}.
            if (removedFiles != null && !removedFiles.isEmpty()) {
                JSONObject removedJson = new JSONObject();
                removedSize = 0L;
                for (CIPSStrategy.SingleFileCleanData singleFileCleanData : this.cleanData.removedFiles) {
                    if (singleFileCleanData.size > 0) {
                        removedSize += singleFileCleanData.size;
                        try {
                            // Files with the same name and version map to one key, so the JSON
                            // keeps the last size while removedSize still adds every one.
                            removedJson.put(CIPSStrategy.buildFileKey(singleFileCleanData.fileName, singleFileCleanData.fileVersion, -1), singleFileCleanData.size);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                HashMap<String, Object> removedParams = new HashMap<>();
                removedParams.put("framework", this.framework);
                removedParams.put("clean_strategy", 4);
                // getAutoCleanKey can throw NullPointerException through its controller check,
                // which ends run here.
                removedParams.put("autoCleanABTestKey", CIPSStrategy.getAutoCleanKey(this.framework));
                if (this.cleanData.extra != null) {
                    removedParams.put("extra", this.cleanData.extra);
                }
                removedJson.toString();
                ICIPSStrategyController.Default controller = CIPSMetricsContext.defaultController;
            } else {
                removedSize = 0L;
            }
            long failedSize;
            List<CIPSStrategy.SingleFileCleanData> failedFiles = this.cleanData.failedFiles;
            // Failed-file keys include the numeric version when positive: name "b", version "2",
            // number 7 give "b_2_7".
            if (failedFiles != null && !failedFiles.isEmpty()) {
                JSONObject failedJson = new JSONObject();
                failedSize = 0L;
                for (CIPSStrategy.SingleFileCleanData next : this.cleanData.failedFiles) {
                    if (next.size > 0) {
                        failedSize += next.size;
                        try {
                            failedJson.put(CIPSStrategy.buildFileKey(next.fileName, next.fileVersion, next.version), next.size);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                HashMap<String, Object> failedParams = new HashMap<>();
                failedParams.put("framework", this.framework);
                failedParams.put("clean_strategy", 4);
                failedParams.put("autoCleanABTestKey", CIPSStrategy.getAutoCleanKey(this.framework));
                failedJson.toString();
                ICIPSStrategyController.Default controller = CIPSMetricsContext.defaultController;
            } else {
                failedSize = 0L;
            }
            CIPSStrategy.LRUConfig lRUConfig;
            // In id mode the framework string is trimmed and parsed: " 3 " gives 3, while null,
            // blank or "mrn" give -1.
            if (this.byId) {
                String name = this.framework;
                int frameworkId;
                if (!TextUtils.isEmpty(name)) {
                    String trimmed = name.trim();
                    try {
                        if (!TextUtils.isEmpty(trimmed)) {
                            frameworkId = Integer.parseInt(trimmed);
                        } else {
                            frameworkId = -1;
                        }
                    } catch (Exception e) {
                        frameworkId = -1;
                    }
                } else {
                    frameworkId = -1;
                }
                // The returned config is not used; localDefault is taken in both branches.
                CIPSStrategy.applyLruConfigById(frameworkId);
                lRUConfig = CIPSStrategy.LRUConfig.LocalDefault.localDefault;
            } else {
                CIPSStrategy.applyLruConfigByName(this.framework);
                lRUConfig = CIPSStrategy.LRUConfig.LocalDefault.localDefault;
            }
            // The threshold equals 10 * 1024; with localDefault the comparison is false.
            if (lRUConfig.maxSize < 10240) {
                String framework = this.framework;
                long cleanedCount = this.cleanData.cleanedCount;
                // Ids "1" and "2" match only as digits, while 3, 4 and 6 also match by name; any
                // other framework reports nothing.
                if (LRUExceptionReporter.enabled) {
                    if (TextUtils.equals(framework, String.valueOf(1))) {
                        LRUExceptionReporter.cleanExceedingFiles(framework, LRUExceptionReporter.mrnDirs, lRUConfig, cleanedCount, removedSize, failedSize);
                    } else if (TextUtils.equals(framework, String.valueOf(2))) {
                        LRUExceptionReporter.cleanExceedingFiles(framework, LRUExceptionReporter.mtplatformDirs, lRUConfig, cleanedCount, removedSize, failedSize);
                    } else if (TextUtils.equals(framework, String.valueOf(3)) || TextUtils.equals(framework, "msc")) {
                        LRUExceptionReporter.cleanExceedingFiles(framework, LRUExceptionReporter.mscDirs, lRUConfig, cleanedCount, removedSize, failedSize);
                    } else if (TextUtils.equals(framework, String.valueOf(4)) || TextUtils.equals(framework, "titansx")) {
                        LRUExceptionReporter.cleanExceedingFiles(framework, LRUExceptionReporter.titansxDirs, lRUConfig, cleanedCount, removedSize, failedSize);
                    } else if (TextUtils.equals(framework, String.valueOf(6)) || TextUtils.equals(framework, "mach")) {
                        LRUExceptionReporter.cleanExceedingFiles(framework, LRUExceptionReporter.machTemplateDirs, lRUConfig, cleanedCount, removedSize, failedSize);
                    }
                }
            }
        }
    }

    /**
     * Same empty-body lock as RecorderWaitTask: it only waits until the downloadRecorder monitor
     * is free.
     */
    static final class SecondRecorderWaitTask implements Runnable {
        @Override
        public final void run() {
            synchronized (CIPSStrategy.downloadRecorder) {
            }
        }
    }

    /**
     * The only visible effect is a NullPointerException when no default controller is set.
     */
    static final class ControllerCheckTask implements Runnable {
        @Override
        public final void run() {
            ICIPSStrategyController.Default controller = CIPSMetricsContext.defaultController;
            new JSONObject();
            Objects.requireNonNull(controller);
        }
    }

    /**
     * downloadData and framework must be set before run; an empty or null file list does nothing.
     */
    static final class DownloadReportTask implements Runnable {
        public CIPSStrategy.DownloadData downloadData;
        public String framework;

        @Override
        public final void run() {
            List<CIPSStrategy.SingleFileDownloadData> files = this.downloadData.files;
            if (files != null && !files.isEmpty()) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("framework", this.framework);
                params.put("autoCleanABTestKey", CIPSStrategy.getAutoCleanKey(this.framework));
                int size = this.downloadData.files.size();
                JSONObject sizeJson = null;
                // With exactly one file, its name and version go straight into params even when
                // its size is 0, unlike the multi-file path, which skips entries of size 0 or
                // less.
                if (size == 1) {
                    CIPSStrategy.SingleFileDownloadData singleFileDownloadData = this.downloadData.files.get(0);
                    long fileSize = singleFileDownloadData.size;
                    params.put("file_name", singleFileDownloadData.fileName);
                    params.put("file_version", singleFileDownloadData.fileVersion);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ICIPSStrategyController.Default controller = CIPSMetricsContext.defaultController;
                        // On API 26+ each downloaded file is passed to PostDownloadCleaner with
                        // its framework.
                        PostDownloadCleaner.onDownloaded(this.framework, singleFileDownloadData.fileName);
                        if (!TextUtils.isEmpty(null)) {
                            params.put("postDownloadClean", null);
                        }
                    }
                } else {
                    sizeJson = new JSONObject();
                    JSONObject postDownloadJson = new JSONObject();
                    for (CIPSStrategy.SingleFileDownloadData next : this.downloadData.files) {
                        // Only files with a positive size are added to sizeJson or passed to
                        // PostDownloadCleaner.
                        if (next.size > 0) {
                            try {
                                sizeJson.put(CIPSStrategy.buildFileKey(next.fileName, next.fileVersion, -1), next.size);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                ICIPSStrategyController.Default controller = CIPSMetricsContext.defaultController;
                                PostDownloadCleaner.onDownloaded(this.framework, next.fileName);
                                if (!TextUtils.isEmpty(null)) {
                                    try {
                                        postDownloadJson.put(next.fileName, null);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                    // Set on every multi-file report, even when no file had a positive size.
                    params.put("postDownloadClean", postDownloadJson.toString());
                }
                if (sizeJson != null) {
                    sizeJson.toString();
                }
                ICIPSStrategyController.Default controller = CIPSMetricsContext.defaultController;
            }
        }
    }

    /**
     * cleanStrategy must be set before run; it is copied into params as "clean_strategy".
     */
    static final class CleanTriggerTask implements Runnable {
        public int cleanStrategy;

        @Override
        public final void run() {
            HashMap<String, Object> params = new HashMap<>();
            params.put("clean_strategy", this.cleanStrategy);
            JSONObject cleanResults = new JSONObject();
            // Iterating the ConcurrentHashMap is weakly consistent, so callbacks registered or
            // removed during the loop may or may not be visited, without
            // ConcurrentModificationException.
            for (Map.Entry<Integer, Callable<CIPSStrategy.LRUCleanData>> entry : CIPSStrategy.lruCallbacks.entrySet()) {
                int intValue = entry.getKey().intValue();
                // One params map is shared, so this key is overwritten for each entry and ends
                // with the last framework's value.
                params.put("autoCleanABTestKey", CIPSStrategy.getAutoCleanKeyById(intValue));
                Callable<CIPSStrategy.LRUCleanData> value = entry.getValue();
                long successSize;
                if (value != null) {
                    successSize = 0L;
                    try {
                        // The callback runs on this thread; any Throwable is caught and logged so
                        // one framework's failure doesn't stop the rest, and the logged total then
                        // stays 0 if call() itself threw.
                        CIPSStrategy.LRUCleanData call = value.call();
                        // Null data or null removedFiles records nothing for that id. Removed
                        // sizes are summed without the positive-size filter that CleanReportTask
                        // applies. Example: id 3 with removed 40 and 60 and failed 5 gives
                        // "3_cleanSuccessSize":100 and "3_cleanFailedSize":5.
                        if (call != null && call.removedFiles != null) {
                            for (CIPSStrategy.SingleFileCleanData singleFileCleanData : call.removedFiles) {
                                successSize += singleFileCleanData.size;
                            }
                            long failedSize = 0L;
                            if (call.failedFiles != null) {
                                for (CIPSStrategy.SingleFileCleanData failedFileData : call.failedFiles) {
                                    failedSize += failedFileData.size;
                                }
                            }
                            cleanResults.put(intValue + "_cleanSuccessSize", successSize);
                            cleanResults.put(intValue + "_cleanFailedSize", failedSize);
                        } else {
                            ((LogcatLogger) Logger.getInstance()).d("CIPSStrategy",
                                    new Object[]{"onCleanTriggered 业务:", intValue, "清理失败:", call == null ? "data为空" : "data.removedFiles为空"});
                            successSize = 0L;
                        }
                    } catch (Throwable e) {
                        ((LogcatLogger) Logger.getInstance()).d("CIPSStrategy",
                                new Object[]{"onCleanTriggered 业务:", intValue, "Error in callable call:", e});
                    }
                } else {
                    ((LogcatLogger) Logger.getInstance()).d("CIPSStrategy",
                            new Object[]{"onCleanTriggered 业务:", intValue, "清理失败: callable为空"});
                    successSize = 0L;
                }
                ((LogcatLogger) Logger.getInstance()).d("CIPSStrategy",
                        new Object[]{"onCleanTriggered 业务:", intValue, "totalSize:", successSize});
            }
            // The controller null check comes only after every callback has run.
            ICIPSStrategyController.Default controller = CIPSMetricsContext.defaultController;
            new JSONObject();
            Objects.requireNonNull(controller);
        }
    }
}
