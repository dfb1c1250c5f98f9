/*
 * Frees disk space held by downloaded Mach and Mach Pro bundles. It scans both bundle roots into
 * BundleDiskStatus records, one per version directory, then picks bundles to remove and adds them
 * to deleteQueue. After a pass, HandleCleanRetryTask runs on the main thread and calls the bundle
 * manager's deleteInterface once that interface reports ready. init runs the staged LRU pass once
 * on a worker executor. oneClickCleanBundles queues every bundle at once. Both passes skip any
 * machId flagged through flagTemplateLoaded, and the lifecycle observer tracks the first trip to
 * the background and any later return to the foreground.
 */
package com.sankuai.waimai.mach.disk_manager;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.meituan.android.cipstorage.CIPSStrategy;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.RepetitiveDownloadRecorder;
import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;
import com.sankuai.waimai.mach.manager_new._BundleManager;
import com.sankuai.waimai.mach.manager_new.common._FileUtils;
import com.sankuai.waimai.mach.manager_new.config._BundleConfigCenter;
import com.sankuai.waimai.mach.manager_new.config._BundleConfigRecord;
import com.sankuai.waimai.mach.manager_new.download._BundleStorageManager;
import com.sankuai.waimai.mach.manager_new.gundam.store.MPGundamStoreManager;
import com.sankuai.waimai.machpro.MPHornConfig;
import com.sankuai.waimai.machpro.MPSDKManager;
import com.sankuai.waimai.machpro.monitor.MPMonitorManager;
import com.sankuai.waimai.machpro.util.MPLog;
import com.sankuai.waimai.machpro.util.MPUtil;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 混合bundle管理策略：
 * 1、删除下线bundle和被打了删除标的bundle
 * 2、删除N天前按需拉取的lazy-download bundle，删除Mach Pro多个版本中的老版本子包
 * 3、删除未访问的bundle
 * 4、按照访问时间从远到近删除bundle
 * 使用中的bundle不删除
 */
public class MTMachDiskManager implements IMTMachDiskManager {

    // LRU 默认最大空间100M
    public static long maxSize = 1024 * 1024 * 100;
    // LRU 默认隔离天数为7天
    public static int keepDays = 7;
    /**
     * Set before the Horn switch is checked, so a call made while LRU cleaning is switched off
     * still blocks every later init call.
     */
    public boolean initialized;
    // 是否已进入过后台
    public boolean inBackground = false;
    // 进入后台后是否回到过前台
    public volatile boolean inForeground = false;
    // 正在使用中的模板列表，key为 namespace
    public final HashSet<String> loadedTemplates = new HashSet<>();
    // 主线程Handler
    public final Handler mainHandler = new Handler(Looper.getMainLooper());;
    // 待删除的bundle队列
    public final LinkedBlockingQueue<BundleDiskStatus> deleteQueue = new LinkedBlockingQueue<>();

    public MTMachDiskManager() {
        // Config id 6 is the same id used by autoCleanABTestKey and createDefaultCleanData.
        CIPSStrategy.LRUConfig config = CIPSStrategy.applyLruConfigById(6);
        // Overwrites the static 100M default for every instance. The last factor is a long, so 10
        // * 1024 * 1024 = 10485760 stays an int and is then widened: 10485760 * 1024L =
        // 10737418240 bytes (10 GiB), with no int overflow.
        maxSize = 10 * 1024 * 1024 * 1024L;
        int keepDayConfig = config.duration;
        // A zero or negative duration keeps the current keepDays, which is 7 unless changed
        // elsewhere.
        if (keepDayConfig > 0) {
            keepDays = keepDayConfig;
        }
        // 注册应用前后台切换监听
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new MyLifecycleObserver());
        RepetitiveDownloadRecorder recorder = CIPSStrategy.downloadRecorder;
        log("创建MTMachDiskManager！ | maxSize | " + maxSize);
    }

    /**
     * Receives process-wide ON_START and ON_STOP events from ProcessLifecycleOwner, which was
     * registered in the constructor.
     */
    public class MyLifecycleObserver implements LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onForeground() {
            // inForeground only becomes true after a first background visit has been recorded. If
            // the package is not supported, inBackground never turns true and inForeground stays
            // false.
            if (inBackground) {
                inForeground = true;
                log("进入-----前台--------");
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onBackground() {
            log("进入后台！");
            // Only the first ON_STOP in a supported package starts the gundam store clean. Every
            // later stop falls through to the log below.
            if (MachDiskManager.isSupportedPackage() && !inBackground) {
                inBackground = true;
                // 触发gundam store 的清理功能
                MPGundamStoreManager.getInstance().triggerClean();
                return;
            }
            log("非首次进入后台，直接退出！");
        }
    }


    /**
     * 单个bundle的状态
     */
    public static class BundleDiskStatus {

        /**
         * Builds one bundle's record from its version directory. The directory name becomes the
         * map key. A machId starting with "mach_pro" picks the Mach Pro root in getPath, and a
         * "__deleted__" file inside the directory sets markedDeleted. The size is the folder size
         * at scan time. lastAccessTime is read by machId, so every version of one bundle shares
         * it, and 0 means no access was recorded.
         */
        public BundleDiskStatus(String machId, File dirFile) {
            this.machId = machId;
            dirName = dirFile.getName();
            if (!TextUtils.isEmpty(machId) && machId.startsWith("mach_pro")) {
                machPro = true;
            }
            File deleteFlagFile = new File(dirFile.getAbsolutePath() + File.separator + "__deleted__");
            if (deleteFlagFile.exists()) {
                markedDeleted = true;
            }
            size = _FileUtils.getFolderSize(dirFile);
            Context context = ContextSingleton.context;
            // The 0L default is what the LRU pass treats as "never accessed". In step 2 it also
            // makes a lazy bundle old enough to delete at once.
            lastAccessTime = CIPStorageCenter.instance(context, "mach_template", 2).getLong(machId, 0L);
        }

        /**
         * 获取对应bundle的版本路径
         */
        public final String getPath() {
            String path = machPro ? _BundleStorageManager.machProBundlePath : _BundleStorageManager.machBundlePath;
            path += File.separator + machId + File.separator + dirName;
            return path;
        }

        /** Mach dir name */
        public String dirName;
        /** Mach ID */
        public String machId;
        /** 是否为Mach Pro的bundle */
        public boolean machPro;
        /** 是否被打了删除标 */
        public boolean markedDeleted;
        /** 总大小 */
        public long size;
        /** 上次访问时间 */
        public long lastAccessTime;
    };

    @Override
    public final int isLowFreqAndStorage() {
        // Maps the storage-sensitive flag to 1 and anything else to 0.
        return CIPSStrategy.isStorageSensitive() ? 1 : 0;
    }

    /**
     * 获取LRU abtest key
     */
    @Override
    public final String autoCleanABTestKey() {
        return CIPSStrategy.getAutoCleanKeyById(6);
    }

    @Override
    public final void flagTemplateLoaded(String namespace) {
        // 标记模板正在使用
        if (!TextUtils.isEmpty(namespace)) {
            // Empty names are ignored. Within this class entries are only added, so a flagged
            // machId stays protected from every cleaning step for the life of this manager.
            loadedTemplates.add(namespace);
        }
    }

    @Override
    public final boolean isTemplateLoaded(String namespace) {
        // Callers pass a bundle's machId, so a namespace protects the bundle only when it matches
        // that machId exactly.
        return loadedTemplates.contains(namespace);
    }


    /**
     * 初始化，只允许执行一次，后续执行直接返回
     */
    @Override
    public final void init(Application application) {
        if (initialized) {
            log("LRU Has Init");
            return;
        }
        initialized = true;
        log("LRU Delay Time | " + MPHornConfig.getInstance().lruDelayTime);
        if (!MPHornConfig.getInstance().lruCleanEnabled) {
            log("LRUHorn开关关闭！");
            return;
        }
        // The scan and every deletion decision run off the main thread. Only the retry task goes
        // back to the main looper.
        Jarvis.obtainExecutor().execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    lruCleanBundles();
                    // Posted only when lruCleanBundles returns normally. If it throws, the catch
                    // below logs the error and no handleClean is scheduled.
                    mainHandler.post(new HandleCleanRetryTask(MTMachDiskManager.this));
                } catch (Exception e) {
                    log("发生异常 | " + e.getMessage() + e.getClass().getName());
                }
            }
        });
    }

    /**
     * 一键清理，该策略可以直接清理bundle
     */
    @Override
    @WorkerThread
    public final void oneClickClean() {
        // Discards the returned LRUCleanData. Callers that need the removed and failed lists use
        // oneClickCleanBundles directly.
        oneClickCleanBundles();
    }

    /**
     * 一键清理的具体实现，返回清空的数据
     */
    public final CIPSStrategy.LRUCleanData oneClickCleanBundles() {
        long startTime = System.currentTimeMillis();
        // With the Horn switch off, the caller gets this default data unchanged: freedSize 0,
        // empty lists and cleanedCount 10240.
        CIPSStrategy.LRUCleanData cleanData = createDefaultCleanData();
        if (!MPHornConfig.getInstance().oneClickCleanEnabled) {
            log("oneClick horn 关闭！");
            return cleanData;
        }
        log("oneClick清理Bundle开始！！！");
        HashMap<String, BundleDiskStatus> statusMap = new HashMap<>();
        // A one-element array lets scanBundleDir add each root's size into the same total.
        long[] totalSize = { 0 };

        // Each root is scanned on its own, so one missing root does not stop cleaning of the
        // other, unlike lruCleanBundles.
        File machDir = new File(_BundleStorageManager.machBundlePath);
        if (machDir.exists() && machDir.isDirectory()) {
            scanBundleDir(machDir, statusMap, totalSize);
        }
        File machProDir = new File(_BundleStorageManager.machProBundlePath);
        if (machProDir.exists() && machProDir.isDirectory())
        {
            scanBundleDir(machProDir, statusMap, totalSize);
        }

        // Keys are version directory names. A name found under both roots keeps only the later
        // record, although totalSize counted both.
        for (Map.Entry<String, BundleDiskStatus> entry : statusMap.entrySet()) {
            CIPSStrategy.SingleFileCleanData singleFileCleanData = new CIPSStrategy.SingleFileCleanData();
            BundleDiskStatus bundleDiskStatus = entry.getValue();
            long bundleSize = bundleDiskStatus.size;
            singleFileCleanData.fileName = bundleDiskStatus.machId;
            // The key is "handle@version", so fileVersion is the part after "@", or "" when the
            // name does not have exactly two parts.
            singleFileCleanData.fileVersion = parseVersion(entry.getKey());
            singleFileCleanData.size = bundleSize;
            if (isTemplateLoaded(bundleDiskStatus.machId)) {
                // version marks the outcome here: 1 means skipped because the bundle is in use,
                // and 0 means queued.
                singleFileCleanData.version = 1;
                cleanData.failedFiles.add(singleFileCleanData);
                log("oneClick ｜ 正在使用，跳过删除 ｜ " + bundleDiskStatus.machId);
                continue;
            }
            // Added directly, without the contains check that queueBundleDelete makes. freedSize
            // adds the scanned size whether or not the directory still exists.
            deleteQueue.add(bundleDiskStatus);
            singleFileCleanData.version = 0;
            cleanData.removedFiles.add(singleFileCleanData);
            cleanData.freedSize += bundleSize;
            log("一键删除 Bundle | " +  bundleDiskStatus.machId);
        }
        // Queued bundles are handed to the retry task, which waits until deleteInterface is ready.
        mainHandler.post(new HandleCleanRetryTask(this));
        log("oneClick清理Bundle结束！！！");
        // "3" tags this report as a one-click clean. totalSize[0] is the size before cleaning.
        MPMonitorManager.getInstance().reportLruClean("3", maxSize, keepDays, totalSize[0], cleanData.freedSize, startTime, 0L);
        return cleanData;
    }

    /**
     * Bundle清理任务执行，工作线程
     */
    public final void lruCleanBundles() {
        long startTime = System.currentTimeMillis();
        log("LRU清理磁盘Bundle开始！！！" + "maxSize = " + maxSize);
        HashMap<String, BundleDiskStatus> statusMap = new HashMap<>();
        // 当前bundle总大小
        long totalSize = -1;
        File machDir = new File(_BundleStorageManager.machBundlePath);
        File machProDir = new File(_BundleStorageManager.machProBundlePath);
        // Both roots must exist. If either is missing, no bundle is scanned and nothing is queued
        // in this pass.
        if (machDir.exists() && machDir.isDirectory() && machProDir.exists() && machProDir.isDirectory()) {
            long[] tmpSize = { 0 };
            if (!scanBundleDir(machDir, statusMap, tmpSize)) {
                log("initBundleStatus | Mach 阶段取消任务！");
            } else if (!scanBundleDir(machProDir, statusMap, tmpSize)) {
                log("initBundleStatus | MachPro 阶段取消任务！");
            } else {
                totalSize = tmpSize[0];
                log("initBundleStatus结束 | 总大小 | " + totalSize);
            }
        }
        log("LRUDeleteTask 当前占用磁盘 | " + totalSize);
        // Kept so each report can give the bytes freed as originalSize - totalSize.
        long originalSize = totalSize;
        // The machIds listed in the local config decide which bundles still count as online in
        // step 1.
        List<BundleInfo> bundleInfoList = getLocalBundles();
        HashSet<String> machIds = new HashSet<>();
        for(BundleInfo bundleInfo : bundleInfoList) {
            machIds.add(bundleInfo.getMachId());
        }
        // 第一步：删除已下线或者废弃的Bundle
        for (BundleDiskStatus value : statusMap.values()) {
            if (value.markedDeleted) {
                if (!isTemplateLoaded(value.machId)) {
                    // Each delete call returns the new running total. It subtracts a bundle's size
                    // only when the bundle was actually queued.
                    totalSize = deleteBundle(value, totalSize, "删除delete flag bundle");
                } else {
                    log("删除未使用Bundle ｜ 正在使用中，不删除 ｜ " + value.machId);
                }
            }
            // 只保留在线bundle
            if (!value.markedDeleted && !machIds.contains(value.machId) && !isTemplateLoaded(value.machId)) {
                totalSize = deleteBundle(value, totalSize, "删除下线bundle");
            }
        }
        log("LRUDeleteTask 删除已被标为废弃的Bundle执行 ");
        // Running total after step 1. delSize below is measured from here, so it counts only the
        // bytes queued by the lazy-download step.
        long offlineCleanedSize = totalSize;

        // The config is read again after step 1 to find bundles tagged "lazy-download".
        List<BundleInfo> remainingBundles = getLocalBundles();
        HashSet<String> lazyBundles = new HashSet<>();
        for(BundleInfo bundleInfo : remainingBundles) {
            if (!TextUtils.isEmpty(bundleInfo.getTags()) && bundleInfo.getTags().contains("lazy-download")) {
                lazyBundles.add(bundleInfo.getMachId());
            }
        }
        // 第二步：处理N天前按需拉取的bundle
        for (BundleDiskStatus value : statusMap.values()) {
            // For example, with keepDays 7 and a last access 8 days ago, toDays gives 8 >= 7 and
            // the bundle is queued. A lastAccessTime of 0 always qualifies.
            if (lazyBundles.contains(value.machId) && TimeUnit.MILLISECONDS.toDays(
                    System.currentTimeMillis() - value.lastAccessTime) >= keepDays) {
                if (!isTemplateLoaded(value.machId)) {
                    totalSize = queueBundleDelete(value, totalSize, "删除N天前按需加载 bundle", true);
                } else {
                    log("删除N天前按需加载 bundle ｜ 正在使用中，不删除 ｜ " + value.machId);
                }
            }
        }
        // For example, 800M after step 1 and 750M after step 2 gives delSize = 50M.
        long delSize = offlineCleanedSize - totalSize;
        // Steps 2 and 3 stop only when the total is strictly below maxSize. Steps 4 and 5 also
        // stop when it is equal.
        if (totalSize < maxSize) {
            log("LRUDeleteTask | 删除N天前按需加载 bundle，未超出最大磁盘限制 | " + totalSize);
            MPMonitorManager.getInstance().reportLruClean("0", maxSize, keepDays, originalSize, originalSize - totalSize, startTime, delSize);
            return;
        }

        // 第三步：删除Mach Pro的老版本子包
        HashMap<String, String> maxMachProBundleVersionMap = new HashMap<>();
        for (Map.Entry<String, BundleDiskStatus> entry : statusMap.entrySet()) {
            BundleDiskStatus value = entry.getValue();
            if (!value.machPro) {
                continue;
            }
            // 记录每个 Mach Pro bundle 本地的最高版本
            String version = parseVersion(value.dirName);
            String prevMaxMachProVer = maxMachProBundleVersionMap.get(value.machId);
            if (prevMaxMachProVer == null || MPUtil.compareVersion(prevMaxMachProVer, version) < 0) {
                maxMachProBundleVersionMap.put(value.machId, version);
            }
        }

        for (Map.Entry<String, BundleDiskStatus> entry : statusMap.entrySet()) {
            BundleDiskStatus statusEntry = entry.getValue();
            if (!statusEntry.machPro) {
                continue;
            }
            if (!isTemplateLoaded(statusEntry.machId)) {
                String version = parseVersion(statusEntry.dirName);
                String maxMachProVer = maxMachProBundleVersionMap.get(statusEntry.machId);
                // For example, local versions 1.0 and 1.2 give a maximum of 1.2, so only 1.0 is
                // queued. A bundle already queued in step 1 is the same object in deleteQueue, so
                // it is not subtracted again.
                if (MPUtil.compareVersion(version, maxMachProVer) < 0) {
                    totalSize = deleteBundle(statusEntry, totalSize, "删除 Mach Pro 的老版本子包");
                }
            } else {
                log("删除 Mach Pro 的老版本子包 ｜ 正在使用中，不删除 ｜ " + statusEntry.machId);
            }
        }
        log("删除子包结束！！！");
        if (totalSize < maxSize) {
            log("LRUDeleteTask | 删除Mach Pro子包后，未超出最大磁盘限制 | " + totalSize);
            MPMonitorManager.getInstance().reportLruClean("0", maxSize, keepDays, originalSize, originalSize - totalSize, startTime, delSize);
            return;
        }
        // 第四步：删除未访问Bundle
        LinkedList<BundleDiskStatus> notAccessedList = new LinkedList<>();
        LinkedList<BundleDiskStatus> accessedList = new LinkedList<>();
        for (BundleDiskStatus value : statusMap.values()) {
            if (value != null) {
                // A lastAccessTime of zero or less means the bundle was never recorded as used.
                // Those bundles are removed before any accessed one.
                if (value.lastAccessTime <= 0) {
                    notAccessedList.add(value);
                } else {
                    accessedList.add(value);
                }
            }
        }
        // Largest first, so the fewest deletions bring the total down. For example, 30M over with
        // unaccessed sizes 40M and 10M queues only the 40M bundle before the break.
        Collections.sort(notAccessedList, new SizeDescendingComparator());
        Iterator<BundleDiskStatus> notAccessedIterator = notAccessedList.iterator();
        while (true) {
            if (!notAccessedIterator.hasNext()) {
                log("删除未访问Bundle结束！！！");
                break;
            }
            BundleDiskStatus value = notAccessedIterator.next();
            if (!this.isTemplateLoaded(value.machId)) {
                totalSize = deleteBundle(value, totalSize, "删除未访问Bundle");
                // Stops as soon as the total reaches maxSize. Bundles that are in use are skipped
                // without counting toward it.
                if (totalSize <= maxSize) {
                    break;
                }
            } else {
                log("删除未访问Bundle ｜ 正在使用中，不删除 ｜ " + value.machId);
            }
        }

        if (totalSize <= maxSize) {
            log("LRUDeleteTask | 删除未访问Bundle后，未超出最大磁盘限制 | " + totalSize);
            MPMonitorManager.getInstance().reportLruClean("0", maxSize, keepDays, originalSize, originalSize - totalSize, startTime, delSize);
            return;
        }
        // 最后一步：清理磁盘到maxSize以下
        Collections.sort(accessedList, new LastAccessAscendingComparator());
        for (BundleDiskStatus value : accessedList) {
            if (!isTemplateLoaded(value.machId)) {
                totalSize = queueBundleDelete(value, totalSize, "LRU删除最近最少访问Bundle", true);
                if (totalSize <= maxSize) {
                    log("LRUDeleteTask | LRU删除最近最少访问Bundle后，未超出最大磁盘限制 | " + totalSize);
                    break;
                }
            } else {
                log("LRU删除最近最少访问Bundle ｜ 正在使用中，不删除 ｜ " + value.machId);
            }
        }
        // A negative running total skips the final report.
        if (totalSize < 0) {
            return;
        }
        log("LRU清理磁盘Bundle完成 ｜ 当前总大小：" + totalSize);
        MPMonitorManager.getInstance().reportLruClean("0", maxSize, keepDays, originalSize, originalSize - totalSize, startTime, delSize);
    }

    public final boolean scanBundleDir(File rootFile, HashMap<String, BundleDiskStatus> statusMap, long[] totalSize) {
        // The array is an in/out accumulator and must hold exactly one slot. Any other length
        // returns false before anything is scanned.
        if (totalSize.length != 1) {
            return false;
        }
        // Expected layout is root/machId/versionDir. listFiles returns null for an unreadable
        // directory, and that skips it.
        File[] machFiles = rootFile.listFiles();
        if (machFiles != null) {
            // machFiles是第一层目录，即bundle name，例如：mach_xxx
            for (File bundleDir : machFiles) {
                if (bundleDir == null || !bundleDir.exists() || !bundleDir.isDirectory()) {
                    continue;
                }
                File[] bundleFiles = bundleDir.listFiles();
                if (bundleFiles == null) {
                    continue;
                }
                // bundleFiles是第二层目录，第一层的具体版本子包，即：handle@version
                for (File versionDir : bundleFiles) {
                    boolean foreground = inForeground;
                    if (versionDir == null || !versionDir.exists() || !versionDir.isDirectory()) {
                        continue;
                    }
                    // The first-level directory name is passed as the machId. The version
                    // directory supplies the record's key, size and delete flag.
                    BundleDiskStatus status = new BundleDiskStatus(bundleDir.getName(), versionDir);
                    totalSize[0] += status.size;
                    // Keyed by version directory name, so a repeated name replaces the earlier
                    // record while its size stays in the total.
                    statusMap.put(status.dirName, status);
                }
            }
        }
        return true;
    }

    /**
     * 获取当前本地包信息
     * @return bundle列表
     */
    public final List<BundleInfo> getLocalBundles() {
        // Uses the current config record if there is one. Otherwise it loads the local config
        // once, under the config center's lock, and reads the record again.
        _BundleConfigRecord bundleConfigRecord = _BundleManager.getInstance().configCenter.getConfigRecord();
        if (bundleConfigRecord == null) {
            // 如果配置记录为空，则先加载本地配置
            _BundleConfigCenter configCenter = _BundleManager.getInstance().configCenter;
            synchronized (configCenter) {
                // The null check inside the lock means threads that race here load the local
                // config only once.
                if (configCenter.localConfig == null) {
                    configCenter.localConfig = configCenter.loadLocalConfig();
                }
            }
            bundleConfigRecord = _BundleManager.getInstance().configCenter.getConfigRecord();
        }
        return bundleConfigRecord.getLocalBundle();
    }

    public final long deleteBundle(BundleDiskStatus bundleDiskStatus, long totalSize, String reason) {
        // Same as queueBundleDelete, but the log line leaves out the last access time.
        return queueBundleDelete(bundleDiskStatus, totalSize, reason, false);
    }

    public final long queueBundleDelete(BundleDiskStatus bundleDiskStatus, long totalSize, String reason, boolean printLastAccess) {
        File targetFile = new File(bundleDiskStatus.getPath());
        // Queues a bundle only if its directory still exists and this record is not already
        // queued. BundleDiskStatus does not override equals, so contains compares object identity,
        // which keeps one record from being subtracted twice across LRU steps.
        if (targetFile.exists() && targetFile.isDirectory() && !this.deleteQueue.contains(bundleDiskStatus)) {
            this.deleteQueue.add(bundleDiskStatus);
            if (printLastAccess) {
                log(reason + " | " + targetFile.getName() + " ｜ " + bundleDiskStatus.size + " ｜ " + bundleDiskStatus.lastAccessTime);
            } else {
                log(reason + " | " + targetFile.getName() + " ｜ " + bundleDiskStatus.size);
            }
            // The size subtracted is the one measured at scan time, not a fresh measurement.
            totalSize -= bundleDiskStatus.size;
        }
        // If nothing was queued, the total comes back unchanged.
        return totalSize;
    }

    public final String parseVersion(String pathString) {
        String[] pathStrings = pathString.split("@");
        if (pathStrings != null && pathStrings.length == 2) {
            return pathStrings[1];
        }
        return "";
    }

    public static void log(String msg) {
        // Without a monitor reporter the message goes to stdout. Otherwise MPLog.logAndReport
        // handles it. Both outputs carry the same prefix.
        if (MPSDKManager.getInstance().monitorReporter == null) {
            System.out.println("MTMachDiskManager | " + msg);
        } else {
            MPLog.logAndReport("MTMachDiskManager | " + msg);
        }
    }

    public final CIPSStrategy.LRUCleanData createDefaultCleanData() {
        CIPSStrategy.LRUCleanData data = new CIPSStrategy.LRUCleanData();
        CIPSStrategy.applyLruConfigById(6);
        // Every default result reports 10240 as cleanedCount and 0 as freedSize, and gets fresh,
        // empty removed and failed lists.
        data.cleanedCount = 10240;
        data.freedSize = 0;
        data.removedFiles = new LinkedList<>();
        data.failedFiles = new LinkedList<>();
        return data;
    }

    @Override
    public final void triggerFileDownloadReport(String fileName, String fileVersion, long size) {
        // Wraps one file's name, version and size in a single-entry DownloadData.
        CIPSStrategy.SingleFileDownloadData singleFileDownloadData = new CIPSStrategy.SingleFileDownloadData();
        singleFileDownloadData.fileName = fileName;
        singleFileDownloadData.fileVersion = fileVersion;
        singleFileDownloadData.size = size;
        CIPSStrategy.DownloadData downloadData = new CIPSStrategy.DownloadData();
        downloadData.files = new LinkedList<>();
        downloadData.files.add(singleFileDownloadData);
        RepetitiveDownloadRecorder recorder = CIPSStrategy.downloadRecorder;
        String.valueOf(6);
    }

    /**
     * The manager field must be assigned before call() runs, because no constructor sets it. The
     * result is the LRUCleanData from oneClickCleanBundles.
     */
    static class OneClickCleanTask implements Callable {
        public MTMachDiskManager manager;

        @Override
        public final Object call() throws Exception {
            MTMachDiskManager.log("oneClickCleanInner触发！");
            return this.manager.oneClickCleanBundles();
        }
    }

    /**
     * Runs on the main looper. It keeps posting itself until deleteInterface is ready, with no
     * limit on retries.
     */
    static class HandleCleanRetryTask implements Runnable {
        public final MTMachDiskManager manager;

        public HandleCleanRetryTask(MTMachDiskManager manager) {
            super();
            this.manager = manager;
        }

        @Override
        public final void run() {
            if(_BundleManager.getInstance().deleteInterface.isReady()) {
                // Each attempt passes a fresh default LRUCleanData, not the data built by the pass
                // that posted it.
                _BundleManager.getInstance().deleteInterface.handleClean(manager.createDefaultCleanData(), 0);
            } else {
                // The delay is lruDelayTime seconds converted to milliseconds: for example, 5
                // gives 5000 ms. A value of 0 reposts with no delay.
                manager.mainHandler.postDelayed(this, MPHornConfig.getInstance().lruDelayTime * 1000L);
            }
        }
    }

    static class SizeDescendingComparator implements Comparator {
        public SizeDescendingComparator() {
            super();
        }

        @Override
        public final int compare(Object first, Object second) {
            MTMachDiskManager.BundleDiskStatus status = (MTMachDiskManager.BundleDiskStatus) first;
            MTMachDiskManager.BundleDiskStatus other = (MTMachDiskManager.BundleDiskStatus) second;
            // Orders larger bundles first: sizes 40M and 10M give -1, so the 40M bundle sorts
            // ahead of the 10M one.
            int result = status.size > other.size ? -1 : status.size == other.size ? 0 : 1;
            return result;
        }
    }

    static class LastAccessAscendingComparator implements Comparator {
        public LastAccessAscendingComparator() {
            super();
        }

        @Override
        public final int compare(Object first, Object second) {
            MTMachDiskManager.BundleDiskStatus status = (MTMachDiskManager.BundleDiskStatus) first;
            MTMachDiskManager.BundleDiskStatus other = (MTMachDiskManager.BundleDiskStatus) second;
            // Orders older access times first: times 100 and 200 give -1, so the bundle last used
            // at 100 is queued earlier.
            int result = status.lastAccessTime > other.lastAccessTime ? 1 : status.lastAccessTime < other.lastAccessTime ? -1 : 0;
            return result;
        }
    }
}
