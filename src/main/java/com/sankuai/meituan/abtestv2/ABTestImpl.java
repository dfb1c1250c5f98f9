/*
 * Keeps the app's current A/B test strategies, keyed by test key, and answers strategy lookups
 * from memory, from a per-key disk cache or from a developer override. The constructor queues
 * initialization on callbackExecutor: it reads the JSON cache from disk, drops version-sensitive
 * entries after an app upgrade, builds the link-id index and subscribes to push messages. Full
 * fetches (loadAllUiStrategys) replace every strategy, while push-triggered fetches
 * (fetchStrategies) merge a single layer; both paths finish in updateCache, which writes the JSON
 * copy and the per-key cache. Writes to the per-key cache are serialized across processes by
 * ProcessLock. The intrinsic lock of this object guards strategies and linkIdIndex.
 */
package com.sankuai.meituan.abtestv2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dianping.sharkpush.SharkPush;
import com.dianping.sharkpush.SharkPushRequest;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.android.cipstorage.ICIPStorageChangeListener;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.turbo.Turbo;
import com.meituan.android.turbo.TypeHelper;
import com.meituan.android.turbo.exceptions.JsonParseException;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.IOUtils;
import com.sankuai.common.utils.JsonStorage;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.meituan.abtestv2.mode.ABTestDevBean;
import com.sankuai.meituan.abtestv2.mode.ABTestResponseBody;
import com.sankuai.meituan.abtestv2.mode.ABTestServerData;
import com.sankuai.meituan.abtestv2.mode.ABTestStrategy;
import com.sankuai.meituan.abtestv2.mode.ABTestStrategyBean;
import com.sankuai.meituan.abtestv2.mode.ABTestStrategyExtraBean;
import com.sankuai.meituan.abtestv2.utils.ABTestHornConfigHelper;
import com.sankuai.meituan.abtestv2.utils.ABTestLog;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

class ABTestImpl implements ABTestInterface, ICIPStorageChangeListener {
    /**
     * In-memory strategies keyed by testKey. This stays null until loadCache finds cached data or
     * a server response arrives, and getStrategy falls back to the per-key disk cache only while
     * it is null.
     */
    public Map<String, ABTestStrategyBean> strategies;

    /**
     * Push handler: each message body is treated as a layer id whose strategies must be fetched
     * again.
     */
    public final class ABTestPushCallback implements SharkPushRequest.PushCallback {

        @Override
        public final void onReceive(String logTag, byte[] body) {
            try {
                String layerId = "";
                if (body != null) {
                    // The bytes are decoded with the platform default charset, and nothing else is
                    // done to them.
                    layerId = new String(body);
                }

                // Every push is reported, including an empty one, before the empty case returns.
                reportEvent("abtest_receive_push", layerId, null);

                if (TextUtils.isEmpty(layerId)) {
                    return;
                }

                fetchStrategies(ABTestImpl.this, layerId);

            } catch (Throwable message) {
                message.printStackTrace();
            }
        }

        @Override
        public final void onError(String command, int code, String message) {

        }

    }

    /**
     * Retrofit callback shared by both fetch paths. When layerUpdate is true it merges data for
     * layerId only; when false it replaces every strategy and notifies listeners.
     */
    public final class ABTestCallable implements Callback<ABTestResponseBody> {


        public boolean layerUpdate;
        public String layerId;

        public ABTestCallable(boolean layerUpdate,
                       String layerId) {
            this.layerUpdate = layerUpdate;
            this.layerId = layerId;
        }

        @Override
        public final void onFailure(Call<ABTestResponseBody> call, Throwable t) {
            t.printStackTrace();

            // Failures are only logged and sent to the monitor, so the current strategies stay
            // unchanged.
            Map<String, Object> tags = new HashMap();
            tags.put("msg", t.getMessage());
            ABTestMonitor.sendLog("android.abtest.net_failure", tags);
        }

        @Override
        public final void onResponse(Call<ABTestResponseBody> call, Response<ABTestResponseBody> response) {
            if (response == null || !response.isSuccessful()) {
                return;
            }

            final ABTestResponseBody respBody = response.body();
            if (respBody == null) {
                return;
            }

            // This is set before the merge is queued, so a loadCache that has not yet run will
            // neither parse nor install stale disk data over the server result.
            serverDataReceived = true;
            final ABTestServerData serverData = respBody.body;
            if (serverData != null) {
                // Merging, cache writing and listener callbacks run on callbackExecutor rather
                // than on the network callback thread. This is the same executor that runs
                // initialization.
                callbackExecutor.submit(new Runnable() {
                    @Override
                    public void run() {

                        if (layerUpdate) {
                            outerImpl().updateData(serverData, layerId);
                            if (strategies != null) {
                                // A layer merge changes strategies in place, so a copy of the
                                // whole map is persisted, not only the layer.
                                updateCache(getStrategiesCopy(), "update_layer");
                            }
                        } else {
                            // updateAllData also persists the new data and marks the cache valid,
                            // so this branch needs no separate updateCache call.
                            outerImpl().updateAllData(serverData);

                            // Listeners are iterated while holding their own list lock, so
                            // register and unregister calls wait until every callback has
                            // returned.
                            synchronized (listeners) {
                                if (listeners.size() > 0) {
                                    for (ABTestListener l : (ArrayList<ABTestListener>) listeners) {
                                        l.onGetServerValues(serverData);
                                    }
                                }
                            }
                        }
                    }
                });

            }
        }

        private ABTestImpl outerImpl() {
            return ABTestImpl.this;
        }
    }

    /**
     * Reentrant cross-process file lock on abtest.lock in the strategy-cache directory. Only the
     * outermost acquire in a process opens the file and takes the lock, and the matching release
     * frees it.
     */
    public class ProcessLock {

        public volatile int lockCount = 0;
        public volatile File lockFile;
        public volatile FileOutputStream lockStream;
        public volatile FileChannel lockChannel;
        public volatile FileLock fileLock;

        /**
         * Returns the attempt number (1 or more) on success and 0 for a nested call. It returns -1
         * when no file path is available, -2 when the file cannot be opened, -3 when retries run
         * out and -4 for any other lock error. Callers call release even on failure, because
         * lockCount has already been incremented.
         */
        public int acquire() {
            int lockRet = 0;
            // The count is plain volatile arithmetic, not atomic. It only tells nested callers in
            // this process that the file lock is already held.
            lockCount++;
            if (lockCount > 1) {
                ABTestLog.log("ABTestImpl", "process lock. count: " + lockCount + " return directly!   process: " + ProcessUtils.getCurrentProcessName());
                return lockRet;
            }
            try {
                // The lock file sits in the same storage name as the per-key strategy cache that
                // the lock protects.
                lockFile = CIPStorageCenter.requestFilePath(outerImpl().context, "mtplatfrom_abtest_strategy_cache", "abtest.lock");
                if (lockFile == null) {
                    ABTestLog.log("ABTestImpl", "process lockFile is null.  process: " + ProcessUtils.getCurrentProcessName());
                    return -1;
                }
                File p = lockFile.getParentFile();
                if (!p.exists()) {
                    p.mkdirs();
                }
                lockStream = new FileOutputStream(lockFile);
                lockChannel = lockStream.getChannel();
            } catch (Exception e) {
                ABTestLog.log("ABTestImpl", "process lock get file exception " + e + ".  process: " + ProcessUtils.getCurrentProcessName());
                return -2;
            }
            // FileChannel.lock blocks until the exclusive lock is granted. The loop only retries
            // the deadlock error, so the worst case is lockRetryCount attempts with a 10 ms pause
            // after each one.
            for (int i = 0; i < outerImpl().lockRetryCount; i++) {
                try {
                    fileLock = lockChannel.lock();
                    lockRet = i + 1;
                    ABTestLog.log("ABTestImpl", "process lock done!  process: " + ProcessUtils.getCurrentProcessName());
                    break;
                } catch (Exception e) {
                    String msg = e.getMessage();
                    // The error is recognized by its message text alone. Any other failure ends
                    // the loop with -4 and no retry.
                    if (msg != null && msg.contains("Resource deadlock would occur")) {
                        ABTestLog.log("ABTestImpl", "Resource deadlock would occur " + i + "    process: " + ProcessUtils.getCurrentProcessName());
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException ex) {

                        }
                    } else {
                        ABTestLog.log("ABTestImpl", "process lock exception " + e + ".  process: " + ProcessUtils.getCurrentProcessName());
                        lockRet = -4;
                        break;
                    }
                }
                // This is reached only after a failed deadlock attempt, since success and other
                // errors break out earlier. With lockRetryCount 10, the tenth failure gives -3.
                if (i == outerImpl().lockRetryCount - 1) {
                    lockRet = -3;
                    break;
                }
            }
            return lockRet;
        }

        /**
         * Only the call that brings lockCount to 0 releases the lock. With two nested acquires,
         * the first release just logs and returns.
         */
        public void release() {
            lockCount--;
            if (lockCount > 0) {
                ABTestLog.log("ABTestImpl", "process unlock done. count:" + lockCount + " return directly! process: " + ProcessUtils.getCurrentProcessName());
                return;
            }
            if (fileLock != null) {
                try {
                    fileLock.release();
                    ABTestLog.log("ABTestImpl", "process unlock done.  process: " + ProcessUtils.getCurrentProcessName());
                } catch (IOException e) {
                    ABTestLog.log("ABTestImpl", "process unlock exception " + e + ".  process: " + ProcessUtils.getCurrentProcessName());
                }
            }
            IOUtils.b(lockChannel);
            IOUtils.b(lockStream);
            // The fields are cleared so that the next outermost acquire requests the path and
            // opens the file again.
            lockFile = null;
            lockStream = null;
            lockChannel = null;
            fileLock = null;
        }

        private ABTestImpl outerImpl() {
            return ABTestImpl.this;
        }
    }

    public RawCall.Factory rawCallFactory = null;
    public Context context = null;
    /**
     * False after an app version change until a full server update arrives. isValidABTestCacheData
     * exposes this value.
     */
    public boolean validCache;
    /**
     * Maps each link id to a map of testKey to strategyKey. buildLinkIndex rebuilds it from
     * strategies.
     */
    public HashMap linkIdIndex = null;
    /**
     * Volatile because network callbacks set it while the initialization task reads it.
     */
    public volatile boolean serverDataReceived = false;
    /**
     * True when no version was stored before or the stored version differs from appVersion. Cache
     * entries flagged canUpdateCache are then ignored.
     */
    public boolean versionChanged = false;
    public String appVersion = "";
    public IABTestConfig config = null;
    /**
     * When true, strategy lookups read developer overrides from ABTestStore instead of server
     * data.
     */
    public boolean switcherEnabled = false;
    public final ArrayList listeners = new ArrayList();
    public ExecutorService callbackExecutor = Jarvis.newSingleThreadExecutor("abtestv2_callback");
    /**
     * Created by the initialization task, which sets the two flags below to true before assigning
     * this field.
     */
    public volatile ProcessLock processLock;
    public volatile boolean useProcessLock = false;
    public volatile boolean useProcessLockOnUpdate = false;
    /**
     * Clamped to 1..30 during initialization from the remote config value.
     */
    public volatile int lockRetryCount = 10;

    /**
     * Requires an Application context and throws otherwise. The version check runs synchronously,
     * and the lock and cache loading run later on callbackExecutor.
     */
    public ABTestImpl(Context context, IABTestConfig config) {
        if (context == null || !(context instanceof Application)) {
            throw new IllegalArgumentException("the context is null or not appcontext");
        }
        this.context = context;
        this.config = config;
        // appVersion is always looked up from the package. If the lookup fails it stays null,
        // which differs from any stored non-empty version.
        appVersion = null;
        if (TextUtils.isEmpty(appVersion)) {
            PackageInfo pinfo = null;
            try {
                pinfo = this.context.getApplicationContext().getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
            } catch (Exception e) {
            }
            if (pinfo != null) {
                appVersion = pinfo.versionName;
            }
        }
        CIPStorageCenter cipStorage = CIPStorageCenter.instance(this.context, "mtplatform_status", 2);
        String lastVersion = cipStorage.getString("pref_key_abtest_last_version", "");
        // An empty stored version counts as a change, so a first install also drops cache entries
        // flagged canUpdateCache.
        if (TextUtils.isEmpty(lastVersion)) {
            versionChanged = true;
        } else if (!TextUtils.equals(lastVersion, appVersion)) {
            versionChanged = true;
        }
        // Initialization runs on callbackExecutor, off the constructor's thread. Until it runs,
        // strategies is null and lookups use the per-key disk cache.
        callbackExecutor.submit(new Runnable() {
            @Override
            public void run() {
                ABTestHornConfigHelper.init();//提前初始化配置
                useProcessLock = true;
                useProcessLockOnUpdate = true;
                // For example, a configured value of 0 becomes 1 and 50 becomes 30.
                lockRetryCount = ABTestHornConfigHelper.processLockRetryTimes;
                if (lockRetryCount <= 0) {
                    lockRetryCount = 1;
                }
                if (lockRetryCount > 30) {
                    lockRetryCount = 30;
                }
                ABTestLog.log("ABTestImpl", "init useProcessLock: " + useProcessLock + "  process: " + ProcessUtils.getCurrentProcessName());
                HashMap tag = new HashMap();
                tag.put("use_lock", useProcessLock);
                ABTestMonitor.sendLog("android.abtest.initBefore", tag);
                processLock = new ProcessLock();
                // -100 is the value reportInitMonitor treats as no lock used.
                int lock = -100;
                long time = 0;
                try {
                    if (useProcessLock) {
                        long start = SystemClock.elapsedRealtime();
                        lock = processLock.acquire();
                        time = SystemClock.elapsedRealtime() - start;
                    }
                    // loadCache runs inside the lock because it may rewrite the per-key cache
                    // through updateCache. That nested acquire only increments lockCount.
                    loadCache();
                } finally {
                    if (useProcessLock) {
                        processLock.release();
                    }
                }
                reportInitMonitor("android.abtest.init", null, lock, time);
            }
        });
    }

    /**
     * Shallow copy: the beans are shared, so in-place edits made by updateData show through
     * earlier copies.
     */
    public final synchronized Map<String, ABTestStrategyBean> getStrategiesCopy() {
        if (strategies == null) {
            return null;
        }
        return new HashMap(strategies);
    }

    /**
     * For example, a bean with testKey t1, strategyKey s1 and linkId "a,b" yields {a:{t1:s1},
     * b:{t1:s1}}. Empty segments such as the middle one in "a,,b" are skipped. A later bean with
     * the same testKey under the same link id overwrites the earlier one.
     */
    public final synchronized void buildLinkIndex() {
        linkIdIndex = new HashMap();
        if (strategies != null && strategies.size() > 0) {
            for (ABTestStrategyBean abTestBean : strategies.values()) {
                if (!TextUtils.isEmpty(abTestBean.linkId)) {
                    String[] linkIds = abTestBean.linkId.split(",");
                    if (linkIds != null && linkIds.length > 0) {
                        for (String linkId : linkIds) {
                            if (!TextUtils.isEmpty(linkId)) {
                                Map<String, String> testIds;
                                if (linkIdIndex.containsKey(linkId)) {
                                    testIds = (Map) linkIdIndex.get(linkId);
                                } else {
                                    testIds = new HashMap();
                                    linkIdIndex.put(linkId, testIds);
                                }
                                testIds.put(abTestBean.testKey, abTestBean.strategyKey);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Restores strategies from the JSON cache unless server data has already arrived. It then
     * records the app version, indexes link ids, subscribes to pushes and reads the developer
     * switcher. validCache starts true and ends false after a version change.
     */
    public void loadCache() {
        validCache = true;
        Map<String, ABTestStrategyBean> strategies2 = null;
        CIPStorageCenter cipStorage = CIPStorageCenter.instance(this.context, "mtplatform_status", 2);
        String dataStr = JsonStorage.read(this.context, "base/abtestv2/ABTestImpl/data/abtest_client_data");
        // A parse failure leaves strategies2 null. The link index is still built, and the version
        // is still recorded.
        if (!TextUtils.isEmpty(dataStr) && !serverDataReceived) {
            try {
                strategies2 = (Map) Turbo.fromJson(TypeHelper.wrapType(Map.class, String.class, ABTestStrategyBean.class), dataStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The current version is stored here, but versionChanged itself stays true for the rest of
        // this process's life.
        if (versionChanged) {
            cipStorage.setString("pref_key_abtest_last_version", appVersion);
            if (strategies2 != null) {
                HashMap strategies3 = new HashMap();
                for (Map.Entry<String, ABTestStrategyBean> entry : strategies2.entrySet()) {
                    // Only non-null entries with canUpdateCache false survive a version change.
                    // For {a: canUpdateCache=false, b: canUpdateCache=true}, only a is kept.
                    if (!(entry.getValue() == null || ((ABTestStrategyBean) entry.getValue()).canUpdateCache)) {
                        strategies3.put(entry.getKey(), entry.getValue());
                    }
                }
                strategies2 = strategies3;
            }
            validCache = false;
        }
        if (strategies2 != null) {
            synchronized (this) {
                // This is checked again under the lock, because a server response may have arrived
                // after the first check and must not be overwritten.
                if (!serverDataReceived) {
                    strategies = strategies2;
                }
            }
            // The filtered data is written back at once, so the per-key cache also loses the
            // dropped entries.
            updateCache(getStrategiesCopy(), "init");
        }
        buildLinkIndex();
        try {
            SharkPush.a();
            SharkPush.b("abtest", new ABTestPushCallback());
        } catch (Throwable th) {

        }

        // The switcher is on only when the stored value is exactly 1. The listener registered
        // below keeps it current afterwards.
        if (cipStorage.getInteger("abtestv2_setting_switcher_pref", 0) == 1) {
            switcherEnabled = true;
        } else {
            switcherEnabled = false;
        }
        cipStorage.registerCIPStorageChangeListener(this);
    }

    /**
     * Full replacement: testKey-less beans are skipped, a duplicate testKey keeps the last bean,
     * and an empty task list leaves an empty map. The map and index are rebuilt under the lock,
     * then persisted. validCache is set and ABTestMonitor.reportedKeys cleared only when data is
     * non-null.
     */
    private void updateAllData(ABTestServerData data) {
        if (data != null) {
            synchronized (this) {
                List<ABTestStrategyBean> beans = data.tasks;
                strategies = new HashMap();
                if (beans != null && beans.size() > 0) {
                    for (ABTestStrategyBean bean : beans) {
                        if (!TextUtils.isEmpty(bean.testKey)) {
                            strategies.put(bean.testKey, bean);
                        }
                    }
                }
                buildLinkIndex();
            }
            if (strategies != null) {
                updateCache(getStrategiesCopy(), "update");
            }
            // Full server data makes the cache valid again, even after a version change.
            validCache = true;
            ABTestMonitor.reportedKeys.clear();
        }
    }

    /**
     * Merges one layer's tasks into strategies. Beans without strategyInfo or testKey are ignored.
     * A bean with testKey "default" removes every strategy in its layerKey and is not itself
     * stored. A known key has strategyKey, strategyInfo, flowKey and params overwritten in place,
     * keeping its other fields. An unknown key is added as is.
     */
    private synchronized void updateData(ABTestServerData data, String layerKey) {
        ArrayList<String> testKeys = null;
        if (data != null) {
            List<ABTestStrategyBean> beans = data.tasks;
            if (beans != null && beans.size() > 0) {
                if (strategies == null) {
                    strategies = new HashMap();
                }
                testKeys = new ArrayList();
                for (ABTestStrategyBean bean : beans) {
                    if (!(bean.strategyInfo == null || TextUtils.isEmpty(bean.testKey))) {
                        testKeys.add(bean.testKey);
                        // For example, if strategies holds x and y in layer L1 and z in L2, a
                        // "default" bean for L1 leaves only z.
                        if (bean.testKey.equals("default")) {
                            List<String> needRemovedKeys = new ArrayList();
                            for (String key : strategies.keySet()) {
                                ABTestStrategyBean curStrategy = (ABTestStrategyBean) strategies.get(key);
                                if (!(curStrategy == null || !TextUtils.equals(curStrategy.layerKey, bean.layerKey))) {
                                    needRemovedKeys.add(key);
                                }
                            }
                            if (needRemovedKeys.size() > 0) {
                                for (String key2 : needRemovedKeys) {
                                    strategies.remove(key2);
                                }
                            }
                        } else if (strategies.containsKey(bean.testKey)) {
                            ABTestStrategyBean abTestBean = (ABTestStrategyBean) strategies.get(bean.testKey);
                            if (abTestBean != null) {
                                abTestBean.strategyKey = bean.strategyKey;
                                abTestBean.strategyInfo = bean.strategyInfo;
                                abTestBean.flowKey = bean.flowKey;
                                abTestBean.params = bean.params;
                            }
                        } else {
                            strategies.put(bean.testKey, bean);
                        }
                    }
                }
            }
            // The index is rebuilt even when there were no tasks. Every call reports
            // abtest_receive_data, with testKeys null if nothing was accepted.
            buildLinkIndex();
        }
        reportEvent("abtest_receive_data", layerKey, testKeys);
    }

    /**
     * Persists newStrategies twice: as one JSON string that loadCache reads, and as per-key
     * entries that getCachedStrategy reads. Only the per-key write is done under the process lock.
     * A null map only sends a monitor event tagged from_NODATA.
     */
    public final void updateCache(Map<String, ABTestStrategyBean> newStrategies, String from) {
        if (newStrategies == null) {
            reportInitMonitor("android.abtest.update", from + "_NODATA", -100, 0);
            return;
        }
        String json = null;
        try {
            json = Turbo.toJson(newStrategies);
        } catch (Exception e) {
        }

        // A serialization failure leaves json null. The JSON copy on disk then stays as it was,
        // while the per-key entries are still rewritten.
        if (!TextUtils.isEmpty(json)) {
            JsonStorage.write(this.context, "base/abtestv2/ABTestImpl/data/abtest_client_data", json);
        }

        int lock = -100;
        long time = 0;
        ABTestLog.log("ABTestImpl", "updateCache useProcessLock: " + useProcessLockOnUpdate + "  process: " + ProcessUtils.getCurrentProcessName());
        try {
            // The flag is read both before and after the write, and acquire and release are paired
            // only because it does not change in between.
            if (useProcessLockOnUpdate) {
                long start = SystemClock.elapsedRealtime();
                lock = processLock.acquire();
                time = SystemClock.elapsedRealtime() - start;
                ABTestLog.log("TestESMR", "updateCache 实验数据更新: ");
            }

            saveStrategiesToStorage(newStrategies);
        } finally {
            if (useProcessLockOnUpdate) {
                processLock.release();
            }
        }
        reportInitMonitor("android.abtest.update", from, lock, time);
    }

    /**
     * removeStorageObject is called first, then one entry per key is written. Plain entries look
     * like "s1;false". With manual reporting on, an upload-by-manual bean is stored as
     * strategyKey;canUpdateCache;identification;uploadContent, which getCachedStrategy tells apart
     * by field count.
     */
    public final void saveStrategiesToStorage(Map<String, ABTestStrategyBean> newStrategies){
        CIPStorageCenter cipStorage = CIPStorageCenter.instance(this.context, "mtplatfrom_abtest_strategy_cache", 2);
        cipStorage.removeStorageObject();

        for (String key: newStrategies.keySet()) {
            ABTestStrategyBean bean = newStrategies.get(key);
            String saveStr = null;
            if (ABTestHornConfigHelper.enableManualReport && bean != null && bean.isUploadByManual()) {
                saveStr = bean.strategyKey + ";" + bean.canUpdateCache + ";" + bean.identification + ";" + bean.uploadContent;
            } else {
                saveStr = bean.strategyKey + ";" + bean.canUpdateCache;
            }
            cipStorage.setString(key, saveStr);
        }
    }

    public final void reportInitMonitor(String fromTag, String from, int lock, long time) {
        Map<String, Object> tags = new HashMap();
        if (!TextUtils.isEmpty(from)) {
            tags.put("from", from);
        }
        tags.put("lock", lock);
        // use_lock is false only when the lock value is -100, meaning no acquire was attempted.
        if (lock != -100) {
            tags.put("use_lock", true);
        } else {
            tags.put("use_lock", false);
        }
        tags.put("lock_time", time);
        ABTestMonitor.sendLog(fromTag, tags);
    }

    /**
     * Reads one per-key cache entry and returns its strategy key. It returns null when the entry
     * is missing, malformed, or flagged canUpdateCache ("true") after a version change. For
     * example, "s1;true" gives null after an upgrade and "s1" otherwise.
     */
    public final String getCachedStrategy(String testKey) {
        CIPStorageCenter cipStorage = CIPStorageCenter.instance(this.context, "mtplatfrom_abtest_strategy_cache", 2);
        String dataStr = cipStorage.getString(testKey, "");
        if (TextUtils.isEmpty(dataStr)) {
            return null;
        }
        String[] dataArr = dataStr.split(";");
        if (ABTestHornConfigHelper.enableManualReport) {
            //如果有自定义数据，这里处理一下
            String ret = null;
            // With manual reporting on, any entry with two or more fields yields its first field.
            // A four-field entry also triggers a manual report, even when the key itself was
            // suppressed.
            if (dataArr != null && dataArr.length >= 2) {
                ret = dataArr[0];
                if (versionChanged && TextUtils.equals(dataArr[1], "true")) {//如果有版本更新，并且当前实验key不支持跨版本，直接返回空
                    ret = null;
                }
            }
            if (dataArr.length == 4) {
                if (config != null) {
                    ABTestMonitor.reportManual(testKey, dataArr[2], dataArr[3], config.getCityId(), config.getAppName());
                }
            }
            return ret;
        }

        // With manual reporting off, only two-field entries are accepted, so a stored four-field
        // entry returns null.
        if (dataArr != null && dataArr.length == 2) {
            if (versionChanged && TextUtils.equals(dataArr[1], "true")) {
                return null;
            }
            return dataArr[0];
        }

        return null;
    }

    /**
     * Sends one "abtest" event with the event type, layer id, uuid and the test keys joined by
     * commas. For example, keys [a, b] give exp_key "a,b", and a null or empty list omits exp_key.
     */
    public final synchronized void reportEvent(String eventType, String layerId, List<String> expKeys) {
        Map<String, Object> tags = new HashMap();
        tags.put("abtest_event", eventType);
        tags.put("layer_id", layerId);
        if (this.config != null) {
            tags.put("uuid", this.config.getUuid());
        }
        if (expKeys != null && expKeys.size() > 0) {
            StringBuffer expTags = new StringBuffer();
            for (String tag : expKeys) {
                if (expTags.length() == 0) {
                    expTags.append(tag);
                } else {
                    expTags.append(",");
                    expTags.append(tag);
                }
            }
            tags.put("exp_key", expTags.toString());
        }
        Babel.b("abtest", "", tags);
    }

    /**
     * Requests strategies for one layer and merges the result through ABTestCallable(true).
     * Nothing is sent when config is null. The monitor of impl is held while the call is enqueued
     * and the event is reported.
     */
    public static void fetchStrategies(ABTestImpl impl, String layerId) {
        synchronized (impl) {

            ABTestRetrofit inst = ABTestRetrofit.getInstance(impl.rawCallFactory);
            IABTestConfig config = impl.config;
            if (config != null) {
                String appName = config.getAppName();
                String uuid = impl.config.getUuid();
                String cityId = impl.config.getCityId();
                impl.config.getVersion();
                ABTestService service = inst.service;
                (service == null ? null : service.getStrategiesFromArena("android", appName, layerId, uuid, cityId, false))
                        .enqueue(impl.new ABTestCallable(true, layerId));
                impl.reportEvent("abtest_send_data", layerId, null);
            }
        }
    }

    /**
     * Returns a copy of the testKey-to-strategyKey map for one link id, or null when the id is
     * unknown. With manual reporting on, upload-by-manual beans in the result are reported.
     */
    @Override
    public final synchronized Map<String, String> getABTestByBid(String bId) {

        Map<String, String> result = null;
        if (linkIdIndex != null && linkIdIndex.containsKey(bId)) {
            result = new HashMap((Map) linkIdIndex.get(bId));
        }

        if (ABTestHornConfigHelper.enableManualReport) {
            reportManualUploads(result);
        }
        return result;
    }

    @Override
    public final synchronized ABTestStrategy getDetailStrategy(String testKey) {
        // In developer mode this only tells whether an override exists: it returns an empty
        // ABTestStrategy or null, never server params.
        if (switcherEnabled) {
            Map<String, String> devData = ABTestStore.loadDevConfig(this.context);
            if (devData == null || devData.get(testKey) == null) {
                return null;
            }
            return new ABTestStrategy();
        }
        ABTestStrategyBean bean = null;
        if (strategies != null && strategies.containsKey(testKey)) {
            bean = (ABTestStrategyBean) strategies.get(testKey);
        }
        if (bean == null) {
            return null;
        }
        if (ABTestHornConfigHelper.enableManualReport && this.config != null && bean.isUploadByManual()) {
            ABTestMonitor.reportManual(bean.testKey, bean.identification, bean.uploadContent, config.getCityId(), config.getAppName());
        }

        // params is copied into a new map, but its ABTestStrategyExtraBean values are shared with
        // the stored bean.
        ABTestStrategy detailStrategy = new ABTestStrategy();
        HashMap<String, ABTestStrategyExtraBean> params = null;
        if (bean.params != null) {
            params = new HashMap(bean.params);
        }
        detailStrategy.params = params;
        return detailStrategy;
    }

    /**
     * Lookup order: developer overrides when the switcher is on, then in-memory strategies, then
     * the per-key disk cache only while strategies is null. A key missing from a loaded map
     * returns null without consulting the disk.
     */
    @Override
    public final synchronized String getStrategy(String testKey) {

        if (switcherEnabled) {
            Map<String, String> devData = ABTestStore.loadDevConfig(this.context);
            if (devData != null) {
                return (String) devData.get(testKey);
            }
            return null;
        } else if (strategies != null) {
            ABTestStrategyBean bean = null;
            if (strategies.containsKey(testKey)) {
                bean = (ABTestStrategyBean) strategies.get(testKey);
            }

            if (bean == null) {
                return null;
            }

            if (ABTestHornConfigHelper.enableManualReport && config != null && bean.isUploadByManual()) {
                ABTestMonitor.reportManual(bean.testKey, bean.identification, bean.uploadContent, config.getCityId(), config.getAppName());
            }

            return bean.strategyKey;
        } else {
            return getCachedStrategy(testKey);
        }
    }

    /**
     * Only keys of the given map are used. For each key whose bean is marked upload-by-manual, one
     * manual report is sent.
     */
    public final void reportManualUploads(Map<String, String> testKeys) {
        if (testKeys == null || testKeys.isEmpty() || config == null) {
            return;
        }

        ABTestStrategyBean bean;
        for (String testKey : testKeys.keySet()) {
            bean = null;
            if (strategies != null) {
                bean = (ABTestStrategyBean) strategies.get(testKey);
            }

            if (bean != null && bean.isUploadByManual()) {
                ABTestMonitor.reportManual(bean.testKey, bean.identification, bean.uploadContent, config.getCityId(), config.getAppName());
            }
        }
    }

    /**
     * Full fetch with an empty layer id. The response replaces all strategies and notifies
     * listeners through ABTestCallable(false, null).
     */
    @Override
    public final void loadAllUiStrategys(String appName, String uuid, String cityId) {

        ABTestService service = ABTestRetrofit.getInstance(rawCallFactory).service;
        (service == null ? null : service.getStrategiesFromArena("android", appName, "", uuid, cityId, true))
                .enqueue(new ABTestCallable(false, null));
    }

    /**
     * Only the switcher key in mtplatform_status is acted on. A value of 1 turns developer mode
     * on, and anything else turns it off.
     */
    @Override
    public final void onStorageChanged(String clazz, CIPStorageConfig classConfig, String key) {
        CIPStorageCenter cipStorage = CIPStorageCenter.instance(this.context.getApplicationContext(), clazz);
        if ("mtplatform_status".equals(clazz) && "abtestv2_setting_switcher_pref".equals(key)) {
            if (cipStorage.getInteger(key, 0) == 1) {
                switcherEnabled = true;
            } else {
                switcherEnabled = false;
            }

        }
    }

    @Override
    public final void onAllRemoved(String storeName, CIPStorageConfig classConfig) {

    }

    @Override
    public final ABTestInterface setRawCallFactory(RawCall.Factory factory) {
        this.rawCallFactory = factory;
        return this;
    }


    @Override
    public final void registerABTestListener(ABTestListener listener) {
        // Null listeners are ignored. Registering the same listener twice makes it receive each
        // full update twice.
        if (listener != null) {
            synchronized (this.listeners) {
                this.listeners.add(listener);
            }
        }
    }

    @Override
    public final void unregisterABTestListener(ABTestListener listener) {
        if (listener != null) {
            synchronized (this.listeners) {
                this.listeners.remove(listener);
            }
        }
    }

    /**
     * Fills each dev bean's serverValue with the current strategy key, or null when there is none.
     * It passes the list as JSON to a dev-tool activity in this app's package, and starts it only
     * if the intent resolves.
     */
    @Override
    public final void startABTestConfigActivity(Activity activity, List<ABTestDevBean> listOfdevBean) {
        Intent intent = new Intent("com.meituan.android.intent.action.abtest_dev");
        if (listOfdevBean != null && listOfdevBean.size() > 0) {
            for (ABTestDevBean dev : listOfdevBean) {
                String testKey = dev.key;
                String serverValue = null;
                // The lock is taken per bean, so strategies may change between beans of one list.
                synchronized (this) {
                    if (strategies != null && strategies.containsKey(testKey)) {
                        ABTestStrategyBean bean = (ABTestStrategyBean) strategies.get(testKey);
                        if (bean != null) {
                            serverValue = bean.strategyKey;
                        }
                    }
                }

                dev.serverValue = serverValue;
            }
            String json = null;
            try {
                json = Turbo.toJson(listOfdevBean);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(json)) {
                intent.putExtra("client_abtest_pref", json);
            }

        }
        // Limiting the intent to this package keeps the dev screen from resolving to another app.
        intent.setPackage(activity.getPackageName());
        intent.putExtra("abtest_impl_version", "v2");
        intent.addFlags(268435456);
        if (activity.getPackageManager().resolveActivity(intent, 65536) != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * Reflects the last loadCache or full server update, not whether any data is loaded.
     */
    @Override
    public final boolean isValidABTestCacheData() {
        return validCache;
    }

}
