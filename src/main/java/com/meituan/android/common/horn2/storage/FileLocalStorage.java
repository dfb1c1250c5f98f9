/*
 * Persists per-appKey configuration records as files under the app's files directory, with a
 * 100-entry in-memory cache in front of them. Small settings such as the mock flag, debug keys,
 * request timestamps and launch records live in CIPStorageCenter stores. Several processes share
 * the files, so each file access takes a per-file lock. storeConfig, clearConfig and
 * storeDebugContent also bump a shared processVersion counter, and checkProcessVersion empties the
 * cache when the stored counter differs from this process's copy. initContext must run before
 * initStorage, and loadConfig uses the cache only once initStorage has set hornStorage.
 */
package com.meituan.android.common.horn2.storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;

import androidx.annotation.AnyThread;
import androidx.annotation.CheckResult;
import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.horn.Inner;
import com.meituan.android.common.horn.extra.monitor.IHornMonitorService;
import com.meituan.android.common.horn.log.TraceLog;
import com.meituan.android.common.horn.log.TraceLogNode;
import com.meituan.android.common.horn2.BlobDownLoadUtils;
import com.meituan.android.common.horn2.HornInnerReporter;
import com.meituan.android.common.horn2.HornUtils;
import com.meituan.android.common.horn2.bean.HornRefactorConfig;
import com.meituan.metrics.MetricsChangeRelease;
import com.sankuai.common.utils.FileUtils;
import com.sankuai.common.utils.IOUtils;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class FileLocalStorage implements ILocalStorage {

    /**
     * Keyed by appKey and holding at most 100 beans. Both stored beans and disk reads from
     * non-forced loads are put here, and it is emptied whenever the shared processVersion differs
     * from this process's copy.
     */
    @GuardedBy("this")
    @VisibleForTesting
    public LruCache<String, StorageBean> configCache = new LruCache<>(100);

    @VisibleForTesting
    public Context context;
    @VisibleForTesting
    public CIPStorageCenter hornStorage;
    @VisibleForTesting
    public CIPStorageCenter requestStorage;

    /**
     * Cross-process lock on files/horn/process.lock, taken around debug-set updates and
     * processVersion bumps; it is created once by initContext.
     */
    @VisibleForTesting
    public ProcessLock processLock;
    /**
     * Last counter value this process read in initStorage or wrote in bumpProcessVersion;
     * checkProcessVersion compares the stored counter against it.
     */
    @VisibleForTesting
    public long processVersion;

    @VisibleForTesting
    public HornInnerReporter reporter = new HornInnerReporter("FileLocalStorage", 3);

    /**
     * Null until isLaunchException first runs, then fixed for the life of this instance.
     */
    public Boolean launchException;

    @Nullable
    public IHornMonitorService monitorService;

    private static final long TEN_MINUTES_MS = 10 * 60 * 1000;
    private static final long ONE_HOUR_MS = 60 * 60 * 1000;


    @Override
    public final void initContext(@NonNull Context context) {
        // Only the first non-null context is kept, so later calls neither replace it nor create a
        // second process lock.
        if (this.context == null && context != null) {
            this.context = context;
            processLock = ProcessLock.obtain(new File(this.context.getFilesDir() + File.separator + "horn", "process.lock").getAbsolutePath());
        }
    }

    @Override
    public final void initStorage() {
        hornStorage = CIPStorageCenter.instance(context, "horn", 2);
        requestStorage = CIPStorageCenter.instance(context, "horn_request", 2);
        // Starting copy of the shared counter, later compared by checkProcessVersion.
        processVersion = hornStorage.getInteger("processVersion", 1);

        if (ProcessUtils.isMainProcess(context)) {
            requestStorage.clearByDefaultConfig();
        }

    }

    @Override
    public final void setLastRequestMs(@NonNull String appKey, long ms) {
        try {
            requestStorage.setLong(appKey, ms);
        } catch (Throwable th) {
            reporter.reportError(th);
        }
    }

    @Override
    public final long lastRequestMs(@NonNull String appKey) {
        // Returns 0 when no request time is stored for this appKey, and also when the store read
        // throws.
        try {
            return requestStorage.getLong(appKey, 0);
        } catch (Throwable throwable) {
            reporter.reportError(throwable);
            return 0;
        }
    }

    @Override
    public final boolean isLaunchException() {
        // Double-checked under this instance's monitor, so the launch history is read and appended
        // only once per instance even with concurrent callers.
        if (launchException == null) {
            synchronized (this) {
                if (launchException == null) {
                    // 启动记录
                    String launchRecords = getHornStorage().getString("launchRecords", null);
                    long now = System.currentTimeMillis();
                    JSONArray array = new JSONArray();
                    // 记录最近10分钟、1小时的完整启动次数
                    int timeCount = 0;
                    int hackCount = 0;
                    try {
                        // The history is a JSON array of millisecond timestamps; a missing value
                        // starts an empty history.
                        JSONArray originArray = launchRecords != null ? new JSONArray(launchRecords) : new JSONArray();
                        for (int index = 0; index < originArray.length(); index++) {
                            long time = originArray.getLong(index);
                            // A record 5 minutes old adds 1 to timeCount and 2 to hackCount and is
                            // kept. One 30 minutes old adds only 1 to hackCount and is kept. One 2
                            // hours old is not counted and is dropped, so the saved history holds
                            // only the last hour plus this launch.
                            long delta = now - time;
                            if (delta < TEN_MINUTES_MS) {
                                timeCount++;
                                hackCount++;
                            }
                            if (delta < ONE_HOUR_MS) {
                                hackCount++;
                                array.put(time);
                            }
                        }
                        // The current launch is saved but not counted, so the thresholds compare
                        // against earlier launches only.
                        array.put(now);
                        getHornStorage().setString("launchRecords", array.toString());
                    } catch (Throwable th) {
                        // If parsing or saving fails, the counts gathered before the failure still
                        // decide the result below.
                        reporter.reportError(th);
                    }

                    // 主进程与其他进程阈值不同
                    if (ProcessUtils.isMainProcess(context)) {
                        // Example in the main process: 4 launches within 10 minutes plus 22 more
                        // within the hour give timeCount 4 and hackCount 30, which is flagged.
                        launchException = timeCount >= 10 || hackCount >= 30;
                    } else {
                        launchException = timeCount >= 3 || hackCount >= 10;
                    }
                }
            }
        }
        return launchException;
    }

    @AnyThread
    @Override
    public final void setMock(boolean isMock) {
        getHornStorage().setBoolean("isMock", isMock);
    }

    @AnyThread
    @Override
    public final boolean isMock() {
        return getHornStorage().getBoolean("isMock", false);
    }

    @SuppressLint("CheckResult")
    @AnyThread
    @Override
    public final void setDebug(@NonNull String appKey, boolean isDebug) {
        // Clearing when no key is stored has nothing to remove, so it returns before taking the
        // lock.
        if (!isDebug && debugTypes().isEmpty()) return;
        try {
            // The read-modify-write of the stored set runs while holding the process lock, so it
            // does not interleave with other holders of that lock.
            processLock.lock();
            Set<String> debugTypes = debugTypes();
            // debugTypes returns an immutable empty set when nothing is stored and a new HashSet
            // otherwise; the empty case is replaced by a mutable set before adding.
            if (!(debugTypes instanceof HashSet)) {
                debugTypes = new HashSet<>();
            } else {
                if (!isDebug) {
                    debugTypes.remove(appKey);
                }
            }
            if (isDebug) {
                debugTypes.add(appKey);
            }
            getHornStorage().setStringSet("debugType", debugTypes);
        } catch (IOException e) {
            reporter.reportError(e);
        } finally {
            processLock.unlock();
        }
    }

    @AnyThread
    @NonNull
    @Override
    public final Set<String> debugTypes() {
        Set<String> types = getHornStorage().getStringSet("debugType", null);
        if (types == null || types.isEmpty()) return Collections.emptySet();
        // A new HashSet is returned so callers such as setDebug can modify it.
        return new HashSet<>(types);
    }

    @SuppressLint("CheckResult")
    @Override
    public final void clearConfig(@NonNull String appKey) {
        // The cache entry is dropped first, then the file. Bumping afterwards makes other
        // processes empty their caches on their next check.
        synchronized (this) {
            this.configCache.remove(appKey);
        }
        checkProcessVersion();
        FileUtils.deleteFile(getConfigFile(appKey).getAbsolutePath());
        bumpProcessVersion();
    }

    @Override
    public final void storeConfig(@NonNull StorageBean storageBean) {
        // When the flag is on, the first registered MetricsChangeRelease service is notified, with
        // the bean's version passed as the version string. Any failure is swallowed so the store
        // still proceeds.
        if (HornRefactorConfig.getConfig() != null && HornRefactorConfig.getConfig().enableNotifyMetricx()) {
            final String domainName = storageBean.appKey;
            final long upgradeDuration = storageBean.version;
            try {
                List<MetricsChangeRelease> metricsChangeReleaseList = ServiceLoader.getServiceInstances(MetricsChangeRelease.class, "metrics_change_release", null);
                if (metricsChangeReleaseList != null && !metricsChangeReleaseList.isEmpty()) {
                    MetricsChangeRelease metricsChangeRelease = metricsChangeReleaseList.get(0);
                    if (metricsChangeRelease != null) {
                        String appVersion = String.valueOf(upgradeDuration);
                        metricsChangeRelease.notifyChange(MetricsChangeRelease.ChangeType.Horn, domainName, appVersion, null);
                    }
                }
            } catch (Throwable th) {
            }
        }

        // The file holds only string pairs. Text fields go in as-is, oldDomain is written as "1"
        // or "0", and the numeric fields are packed into one JSON string under "horn".
        Map<String, String> map = new HashMap<>();
        map.put("customer", storageBean.customer);
        map.put("etag", storageBean.etag);
        map.put("debug", storageBean.debug);
        map.put("query", storageBean.query);
        map.put("oldDomain", storageBean.oldDomain ? "1" : "0");
        try {
            JSONObject object = new JSONObject();
            object.put("version", storageBean.version);
            object.put("overTime", storageBean.overTime);
            object.put("cacheDuration", storageBean.cacheDuration);
            object.put("pollDuration", storageBean.pollDuration);
            object.put("cleanCacheForUpgrade", storageBean.cleanCacheForUpgrade);
            map.put("horn", object.toString());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        map.put("etag", storageBean.etag);
        // loadConfig compares this stored value with cacheKey() of the reloaded bean, and discards
        // the record on a mismatch.
        map.put("hash", storageBean.cacheKey());
        saveConfigMap(map, storageBean.appKey);
        storageBean.horn = "内存临时值";
        // The cached object is this same bean, so later cache hits return it with the horn value
        // just assigned.
        synchronized (this) {
            // Checking first evicts entries another process made stale; bumping afterwards tells
            // other processes to drop theirs.
            checkProcessVersion();
            this.configCache.put(storageBean.appKey, storageBean);
            bumpProcessVersion();
        }
    }

    @Override
    public final void storeDebugContent(@NonNull String appKey, String debugContent) {
        try {
            // Only an existing record is updated. With no file the debug content is dropped, and
            // read or write errors are printed, not thrown.
            Map<String, String> map = readConfigMap(appKey);
            if (map != null) {
                map.put("debug", debugContent);
                synchronized (this) {
                    // The entry is removed rather than updated, so the next loadConfig reads the
                    // file and copies the new debug value into customer and debug.
                    this.configCache.remove(appKey);
                }
                saveConfigMap(map, appKey);
                bumpProcessVersion();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Nullable
    @WorkerThread
    @Override
    public final File fetchOrDownloadBlob(@NonNull String appKey, @NonNull String hash, boolean download) {
        final String domainName = appKey.replaceAll("https://", "").replaceAll("/", "_");
        File dest = new File(getBaseDir() + File.separator + "horn", domainName + "_final_horn_blob_" + hash);
        File blobDir = new File(getBaseDir(), "horn");
        // Any final or temporary blob with this hash whose path lacks this domainName is deleted
        // before the lookup.
        File[] files = blobDir.listFiles(new BlobFilenameFilter(hash));
        if (files != null) {
            for (File file : files) {
                if (!file.getAbsolutePath().contains(domainName)) {
                    FileUtils.deleteFile(file.getAbsolutePath());
                }
            }
        }
        // An existing final file is returned without downloading, even when download is true.
        if (dest.exists()) return dest;
        if (!download) return null;
        File tmp = new File(getBaseDir() + File.separator + "horn", domainName + "_tmp_horn_blob_" + hash);
        // The lock path is derived from the temporary file, so it is shared only by calls for the
        // same domain and hash.
        ProcessLock processLock = ProcessLock.obtain(tmp.getAbsolutePath() + ".lock");
        // appKey needs at least 19 characters; a shorter one throws here, outside the try.
        String downloadPath = appKey.substring(19);
        try {
            processLock.lock();
            // The download goes to the temporary file, and dest is written only by the move after
            // a successful download. On failure or an exception, null is returned.
            if (BlobDownLoadUtils.downloadToFile(downloadPath, tmp)) {
                FileUtils.moveFile(tmp.getAbsolutePath(), dest.getAbsolutePath());
                return dest;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        } finally {
            // The lock file is removed before unlocking, on success and failure alike.
            FileUtils.deleteFile(processLock.lockPath);
            processLock.unlock();
        }
        return null;
    }

    @NonNull
    @Override
    public final StorageBean loadConfig(@NonNull String appKey, int flags) {
        // Bit 2 forces a disk read. The cache is neither read nor filled, and the stored-hash
        // comparison below is skipped.
        final boolean isForce = (flags & 2) != 0;
        // Before initStorage sets hornStorage, the cache is bypassed as well.
        final boolean canCache = !isForce && this.hornStorage != null;
        if (canCache) {
            synchronized (this) {
                // Evicting first keeps a bean cached before another process's write from being
                // returned.
                checkProcessVersion();
                StorageBean sb = this.configCache.get(appKey);
                if (sb != null) {
                    return sb;
                }
            }
        }

        // 取缓存
        final TraceLog traceLog = new TraceLog(TraceLogNode.LOAD_FROM_DISK);
        traceLog.type = appKey;
        traceLog.addExtra("flags", flags);
        StorageBean sb;
        // 正常读取成功时不输出日志
        boolean loaded = false;
        try {
            // Errors while reading or casting the file are caught below as code 5 and yield an
            // empty bean.
            Map<String, String> map = readConfigMap(appKey);
            if (map == null) {
                sb = new StorageBean(appKey);
                traceLog.addExtra("code", 1);
                traceLog.addExtra("info", "no cache");
            } else {
                sb = new StorageBean(appKey);
                sb.loadFromMap(map);
                // preVersion is the app version saved with the file. After an app update, a record
                // flagged cleanCacheForUpgrade is deleted and replaced by an empty bean.
                if (sb.cleanCacheForUpgrade && !TextUtils.equals(HornUtils.getAppVersion(context), map.get("preVersion"))) {
                    traceLog.addExtra("code", 2);
                    traceLog.addExtra("info", "cache is invalid, because app has upgraded");
                    clearConfig(appKey);
                    sb = new StorageBean(appKey);
                } else if (!checkRevertContent(sb, map.containsKey("hash"), traceLog)) {
                    traceLog.addExtra("code", 3);
                    traceLog.addExtra("info", "checkRevertContent fail");
                    clearConfig(appKey);
                    sb = new StorageBean(appKey);
                } else if (!isForce && map.containsKey("hash")) {
                    final String hash = map.get("hash");
                    // A null stored hash passes the check.
                    if (hash != null && !hash.equals(sb.cacheKey())) {
                        traceLog.addExtra("code", 4);
                        traceLog.addExtra("info", "content hashcode check fail");
                        clearConfig(appKey);
                        sb = new StorageBean(appKey);
                    } else {
                        traceLog.addExtra("code", 0);
                        sb.horn = "TODO 临时值";
                        // A non-empty saved debug value overrides customer, so content saved
                        // through storeDebugContent wins over the fetched value.
                        if (map.containsKey("debug")) {
                            String debug = map.get("debug");
                            if (debug != null && debug.length() != 0) {
                                sb.customer = debug;
                                sb.debug = debug;
                            }
                        }
                        loaded = true;
                    }
                } else { // 正常情况
                    traceLog.addExtra("code", 0);
                    sb.horn = "TODO 临时值";
                    if (map.containsKey("debug")) {
                        String debug = map.get("debug");
                        if (debug != null && debug.length() != 0) {
                            sb.customer = debug;
                            sb.debug = debug;
                        }
                    }
                    loaded = true;
                }
            }
        } catch (Throwable throwable) {
            traceLog.addExtra("code", 5);
            traceLog.addExtra("info", "exception: " + throwable);
            sb = new StorageBean(appKey);
            reporter.reportError(throwable);
        } finally {
            if (!loaded) {
                Inner.log(traceLog.toString());
            }
        }

        // Fallback empty beans are cached too, so a missing or rejected file is not read again
        // until the cache is evicted.
        if (canCache) {
            synchronized (this) {
                this.configCache.put(appKey, sb);
                // Checking after the put also drops the new entry if another process bumped the
                // counter meanwhile.
                checkProcessVersion();
            }
        }
        return sb;
    }

    @NonNull
    @Override
    public final Set<String> localConfigs() {
        File dir = new File(getBaseDir() + File.separator + "horn");
        Set<String> set = new HashSet<>();
        File[] files = dir.listFiles();
        // listFiles returns null when the directory does not exist, which yields an empty set.
        if (files == null) files = new File[0];
        for (File file : files) {
            final String name = file.getName();
            // Lock files share the prefix, as in "final_horn_config_foo.lock", so they are
            // skipped. 18 is the prefix length, giving "foo" for "final_horn_config_foo".
            if (name.contains("final_horn_config_") && !name.endsWith(".lock")) {
                set.add(name.substring(name.indexOf("final_horn_config_") + 18));
            }
        }
        return set;
    }

    @VisibleForTesting
    public final boolean checkRevertContent(@NonNull StorageBean bean, boolean hasHash, TraceLog traceLog) {
        // Records with a stored hash pass at once. Otherwise the same-format file under
        // files/horn1 is compared with the loaded bean.
        if (hasHash) return true;
        // 回滚校验逻辑
        ObjectInputStream inputStream = null;
        try {
            File configFile = getOldConfigFile(bean.appKey);
            if (!configFile.exists()) {
                return true;
            }
            inputStream = new ObjectInputStream(new FileInputStream(configFile));
            inputStream.readUTF(); // 读取appVersion，本逻辑不需要
            int count = inputStream.readInt();
            boolean customerChanged = false;
            boolean revertVersionHigh = false;
            // After the version string, the file holds count key/value pairs, so 2*count objects
            // are read in order.
            for (int index = 0; index < count * 2; index += 2) {
                String key = (String) inputStream.readObject();
                String value = (String) inputStream.readObject();
                if ("customer".equals(key)) {
                    customerChanged = !TextUtils.equals(value, bean.customer);
                } else if ("horn".equals(key)) {
                    try {
                        JSONObject object = new JSONObject(value);
                        long hornVersion = object.optLong("version");
                        // A missing or non-numeric version reads as 0 through optLong.
                        revertVersionHigh = bean.version < hornVersion;
                    } catch (JSONException e) {
                        revertVersionHigh = false;
                    }
                }
            }
            // The record is rejected only when the customer changed and the horn1 file has a
            // higher version. Any other outcome, a missing file or a read error keeps it.
            if (customerChanged && revertVersionHigh) {
                return false;
            } else {
                traceLog.addExtra("customChanged", customerChanged);
                traceLog.addExtra("revertVersionHigh", revertVersionHigh);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        } finally {
            IOUtils.close(inputStream);
        }
        return true;
    }

    @Nullable
    @CheckResult
    public final Map<String, String> readConfigMap(String appKey) throws IOException, ClassNotFoundException {
        Map<String, String> map = new HashMap<>();
        File file = getConfigFile(appKey);
        // Each config file has its own lock at the file path plus ".lock", and that lock file is
        // deleted again when done.
        ProcessLock processLock = ProcessLock.obtain(file.getAbsolutePath() + ".lock");
        ObjectInputStream inputStream = null;
        try {
            processLock.lock();
            // A missing file returns null, which loadConfig treats as no cache.
            if (!file.exists()) return null;
            inputStream = new ObjectInputStream(new FileInputStream(file));
            final String appVersion = inputStream.readUTF();
            // The saved app version is exposed under the extra key preVersion for the upgrade
            // check in loadConfig.
            map.put("preVersion", appVersion);
            int size = inputStream.readInt();
            // Layout written by saveConfigMap: app version string, pair count, then key and value
            // objects alternately.
            for (int i = 0; i < size * 2; i += 2) {
                map.put(((String) inputStream.readObject()), (String) inputStream.readObject());
            }
        } finally {
            IOUtils.close(inputStream);
            FileUtils.deleteFile(processLock.lockPath);
            processLock.unlock();
        }
        return map;
    }

    public final void saveConfigMap(@NonNull Map<String, String> map, @NonNull String appKey) {
        File file = getConfigFile(appKey);
        ProcessLock processLock = ProcessLock.obtain(file.getAbsolutePath() + ".lock");
        ObjectOutputStream outputStream = null;
        try {
            processLock.lock();
            // The file is deleted and recreated rather than overwritten in place.
            if (file.exists()) {
                file.delete();
            }
            file.getParentFile().mkdirs();
            file.createNewFile();
            outputStream = new ObjectOutputStream(new FileOutputStream(file));
            outputStream.writeUTF(HornUtils.getAppVersion(context));
            outputStream.writeInt(map.size());
            for (Map.Entry<String, String> entry : map.entrySet()) {
                outputStream.writeObject(entry.getKey());
                outputStream.writeObject(entry.getValue());
            }
            outputStream.flush();
        } catch (Throwable th) {
            reporter.reportError(th);
            // A failed write deletes the file, so readers find no record rather than a partly
            // written one.
            FileUtils.deleteFile(file.getAbsolutePath());
        } finally {
            IOUtils.close(outputStream);
            FileUtils.deleteFile(processLock.lockPath);
            processLock.unlock();
        }
    }

    public final File getConfigFile(String appKey) {
        return new File(getBaseDir() + File.separator + "horn", "final_horn_config_" + appKey);
    }

    public final File getOldConfigFile(String appKey) {
        return new File(getBaseDir() + File.separator + "horn1", "final_horn_config_" + appKey);
    }

    public final void checkProcessVersion() {
        // 非主线程时清理已回收的锁
        if (Looper.getMainLooper() != Looper.myLooper()) {
            ProcessLock.instances.expungeStaleEntries();
        }
        if (this.hornStorage == null) {
            return;
        }
        // The cache is emptied when the stored counter differs from this process's copy;
        // processVersion itself is updated only in bumpProcessVersion.
        int version = this.hornStorage.getInteger("processVersion", 1);
        if (version != processVersion) {
            synchronized (this) {
                this.configCache.evictAll();
            }
        }
    }

    @SuppressLint("CheckResult")
    public final void bumpProcessVersion() {
        // Holds this instance's monitor and the cross-process lock, so the read-increment-write of
        // the counter does not interleave with other bumps.
        synchronized (this) {
            if (this.hornStorage == null) {
                return;
            }
            ProcessLock processLock = this.processLock;
            try {
                processLock.lock();
                // Example: stored 5 with local 5 stores 6. If another process bumped to 7 while
                // local is 5, the cache is emptied first, then 8 is stored and local becomes 8.
                int version = this.hornStorage.getInteger("processVersion", 1);
                if (version != processVersion) {
                    synchronized (this) {
                        this.configCache.evictAll();
                    }
                }
                ++version;
                this.hornStorage.setInteger("processVersion", version);
                this.processVersion = version;
            } catch (IOException e) {
                reporter.reportError(e);
            } finally {
                processLock.unlock();
            }
        }
    }

    public final File getBaseDir() {
        // All files live under the app's internal files directory, so initContext must have set
        // context first.
        return context.getFilesDir();
    }

    @NonNull
    public final CIPStorageCenter getHornStorage() {
        if (hornStorage == null) {
            // Opened lazily for callers that run before initStorage, with the same arguments
            // initStorage uses.
            hornStorage = CIPStorageCenter.instance(context, "horn", 2);
        }
        return hornStorage;
    }
}
