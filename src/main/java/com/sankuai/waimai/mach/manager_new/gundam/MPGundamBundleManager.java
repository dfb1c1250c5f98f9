/*
 * Resolves a bundle name and version to a local bundle record and hands it to a caller's callback.
 * A request is served first from the deque of recently loaded records, then from the shared
 * key-to-record map (filled by the store manager and by a startup scan of archived files), and
 * otherwise starts a download. Finished downloads come back through the callback given to the
 * download manager, which, for records a caller waits on, queues an IO load whose task callback
 * completes delivery. loadBundle and the download-failure path share the manager's monitor to
 * guard each record's callback.
 */
package com.sankuai.waimai.mach.manager_new.gundam;

import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.waimai.mach.common.MachSDKManager;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;
import com.sankuai.waimai.mach.manager_new._BundleManager;
import com.sankuai.waimai.mach.manager_new.gundam.download.IMPGundamDownloadCallback;
import com.sankuai.waimai.mach.manager_new.gundam.download.MPGundamDownloadManager;
import com.sankuai.waimai.mach.manager_new.gundam.store.MPGundamStoreManager;
import com.sankuai.waimai.mach.manager_new.ioq._BundleIOQueue;
import com.sankuai.waimai.machpro.monitor.IMPMonitorReporter;
import com.sankuai.waimai.machpro.monitor.MPMonitorManager;
import com.sankuai.waimai.machpro.util.MPLog;
import com.sankuai.waimai.machpro.util.MPUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;

public class MPGundamBundleManager {

    public static volatile MPGundamBundleManager instance;

    public final MPGundamDownloadManager downloadManager;
    /**
     * Same map object as the store manager's bundleInfoMap, so entries put here are visible there
     * and the other way round; keyed by bundleKey.
     */
    public final ConcurrentHashMap<String, MPGundamBundleInfoExt> bundleMap;
    public final _BundleIOQueue ioQueue;

    /**
     * Records that finished an IO load, searched first by loadBundle; appended from the load task
     * callback on another thread, hence a concurrent deque.
     */
    public final LinkedBlockingDeque<MPGundamBundleInfoExt> recentBundles; // 并发读写

    public MPGundamBundleManager() {
        MachSDKManager.getInstance().getEnvironment();
        recentBundles = new LinkedBlockingDeque<>();
        bundleMap = MPGundamStoreManager.getInstance().bundleInfoMap;
        ioQueue = _BundleManager.getInstance().ioQueue;
        // The archive scan runs on its own thread, so a loadBundle call made before it finishes
        // may miss an archived key and start a download instead.
        Jarvis.newThread("MPGundamBundleManager-init", new Runnable() {
            @Override
            public void run() {
                MPGundamUtil.loadArchives(MPGundamStoreManager.getInstance().storagePath, bundleMap);
            }
        }).start();

        downloadManager = new MPGundamDownloadManager(ContextSingleton.context, ioQueue, new IMPGundamDownloadCallback() {
            @Override
            public void onDownloadSuccess(final MPGundamBundleInfoExt bundleInfoExt) {
                MPMonitorManager monitorManager = MPMonitorManager.getInstance();
                String name = bundleInfoExt.bundleInfo.getName();
                String bundleVersion = bundleInfoExt.bundleInfo.getBundleVersion();
                // Elapsed milliseconds since downloadStartTime, reported as a custom metric tagged
                // with bundle name, version and business.
                long duration = System.currentTimeMillis() - bundleInfoExt.downloadStartTime;
                HashMap<String, Number> values = new HashMap<>();
                values.put("MPGundamBundleDownloadTime", duration);
                Map<String, String> tags = monitorManager.buildCommonTags(false, name);
                tags.put("bundle_version", bundleVersion);
                tags.put("biz", monitorManager.extractBiz(name));
                IMPMonitorReporter reporter = monitorManager.reporter;
                if (reporter != null) {
                    reporter.onCatCustomReport(values, tags);
                }
                // A load is queued only when a caller is waiting; otherwise the record just
                // becomes an archive. loadCallback stays on the record for the load task callback
                // to use.
                if (bundleInfoExt.usingState == MPGundamBundleInfoExt.GundamBundleState.USING_STATE.TO_BE_USING) {
                    ioQueue.enqueueGundamLoad(bundleInfoExt, new MPGundamBundleLoadTaskCallback(MPGundamBundleManager.this, bundleInfoExt));
                }
                MPGundamStoreManager.getInstance().saveBundleInfo(bundleInfoExt);
                // Marking ARCHIVE and putting the record back in the map sends later loadBundle
                // calls for this key down the archive path.
                bundleInfoExt.downloadState = MPGundamBundleInfoExt.GundamBundleState.DOWNLOAD_STATE.ARCHIVE;
                bundleMap.put(bundleInfoExt.bundleKey, bundleInfoExt);
                MPMonitorManager.getInstance().reportGundamBundleDownload(bundleInfoExt.bundleInfo.getName(), bundleInfoExt.bundleInfo.getBundleVersion(), 0, bundleInfoExt.bundleInfo.isUsePreDownload(), true);
            }

            @Override
            public void onDownloadFailed(final MPGundamBundleInfoExt bundleInfoExt) {
                String errorMsg = bundleInfoExt.errorMessage;
                // Default code used when no download exception is attached; otherwise both code
                // and message come from the exception.
                int errorCode = 17806;
                if (bundleInfoExt.downloadException != null) {
                    errorCode = bundleInfoExt.downloadException.errorCode;
                    errorMsg = bundleInfoExt.downloadException.getErrorMsg();
                }
                final IGundamBundleLoadCallback failedCallback;
                // Read and cleared under the same lock loadBundle holds while chaining, so a
                // listener added concurrently is either notified here or attached afresh to a new
                // download request.
                synchronized (MPGundamBundleManager.this) {
                    failedCallback = bundleInfoExt.loadCallback;
                    bundleInfoExt.loadCallback = null;
                }
                // Only a record someone is waiting on gets onFailure, posted to the main handler;
                // the cleared callback cannot be notified a second time.
                if (bundleInfoExt.usingState == MPGundamBundleInfoExt.GundamBundleState.USING_STATE.TO_BE_USING) {
                    MPUtil.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            IGundamBundleLoadCallback callback = failedCallback;
                            if (callback != null) {
                                callback.onFailure(bundleInfoExt);
                            }
                        }
                    });
                }
                MPMonitorManager.getInstance().reportGundamBundleDownload(bundleInfoExt.bundleInfo.getName(), bundleInfoExt.bundleInfo.getBundleVersion(), errorCode, bundleInfoExt.bundleInfo.isUsePreDownload(), false);
                MPLog.logDebug("Gundam | downloadFailed | " + bundleInfoExt.bundleKey + " | error:" + errorMsg);
            }
        });
    }

    /**
     * Synchronized on the manager, so one request at a time walks the lookup steps. The callback
     * may run on the caller's thread (recent hit or caught exception) or later through the main
     * handler.
     */
    public final synchronized void loadBundle(BundleInfo bundle, IGundamBundleLoadCallback callback) {
        MPGundamBundleInfoExt selectBundle = null;
        String bundleKey = bundle.getName() + "@" + bundle.getBundleVersion();
        try {
            // 1. 在最近加载的 Bundle 中查找
            for (MPGundamBundleInfoExt ext : recentBundles) {
                if (ext.bundleKey.equals(bundleKey)) {
                    selectBundle = ext;
                    break;
                }
            }
            // 2. 如果找到,则直接通过 callback 返回
            if (selectBundle != null) {
                // A recent hit refreshes lastUsedTime, sets useCount to the stored count plus one,
                // and persists the record before answering on the calling thread.
                selectBundle.lastUsedTime = System.currentTimeMillis();
                MPGundamBundleInfoExt temp = MPGundamStoreManager.getInstance().getBundleInfo(bundleKey);
                if (temp != null) {
                    selectBundle.useCount = temp.useCount + 1;
                }
                MPGundamStoreManager.getInstance().saveBundleInfo(selectBundle);
                selectBundle.loading = true;
                callback.onSuccess(selectBundle);
                return;
            }

            // 3. 如果没找到,且本地存在记录,加载本地 Bundle
            selectBundle = bundleMap.get(bundleKey);
            if (selectBundle != null) {
                if (selectBundle.downloadState == MPGundamBundleInfoExt.GundamBundleState.DOWNLOAD_STATE.ARCHIVE) {
                    selectBundle.bundleInfo = bundle;
                    selectBundle.loadCallback = callback;
                    selectBundle.loading = true;
                    ioQueue.enqueueGundamLoad(selectBundle, new MPGundamBundleLoadTaskCallback(this, selectBundle));
                    return;
                } else {
                    // 非终态, 进队列
                    selectBundle.usingState = MPGundamBundleInfoExt.GundamBundleState.USING_STATE.TO_BE_USING;
                    selectBundle.loading = false;
                    // A request arriving while the download is pending is chained onto the
                    // existing callback, so every waiter is notified; the same instance is not
                    // added twice.
                    selectBundle.loadCallback = chainCallbacks(selectBundle.loadCallback, callback);
                    downloadManager.enqueue(selectBundle, true);
                    return;
                }
            }
            // 4. 否则, 下载并加载
            selectBundle = new MPGundamBundleInfoExt();
            selectBundle.bundleKey = bundleKey;
            selectBundle.downloadState = MPGundamBundleInfoExt.GundamBundleState.DOWNLOAD_STATE.TO_BE_DOWNLOADED;
            selectBundle.usingState = MPGundamBundleInfoExt.GundamBundleState.USING_STATE.TO_BE_USING;
            selectBundle.bundleInfo = bundle;
            selectBundle.loadCallback = callback;
            selectBundle.loading = false;
            // Put in the map before enqueueing, so a repeated request for this key finds the
            // record and chains its callback instead of creating another one.
            bundleMap.put(bundleKey, selectBundle);
            downloadManager.enqueue(selectBundle, true);
        } catch (Exception e) {
            // Only an exception after a record was chosen reaches the callback, with its message
            // in errorMessage; one thrown during the recent-bundle scan is caught with no
            // callback.
            if (selectBundle != null) {
                selectBundle.errorMessage = e.getMessage();
                callback.onFailure(selectBundle);
            }
        }
    }

    /**
     * Returns second alone when there is nothing to chain or both are the same instance; otherwise
     * the wrapper calls first then second, so nesting keeps arrival order for any number of
     * waiters.
     */
    private static IGundamBundleLoadCallback chainCallbacks(final IGundamBundleLoadCallback first, final IGundamBundleLoadCallback second) {
        if (first == null || first == second) {
            return second;
        }
        return new IGundamBundleLoadCallback() {
            @Override
            public void onSuccess(MPGundamBundleInfoExt bundleInfoExt) {
                first.onSuccess(bundleInfoExt);
                second.onSuccess(bundleInfoExt);
            }

            @Override
            public void onFailure(MPGundamBundleInfoExt bundleInfoExt) {
                first.onFailure(bundleInfoExt);
                second.onFailure(bundleInfoExt);
            }
        };
    }
}
