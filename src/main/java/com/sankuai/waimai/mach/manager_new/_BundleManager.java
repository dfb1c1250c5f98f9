package com.sankuai.waimai.mach.manager_new;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meituan.android.cipstorage.CIPSStrategy;
import com.sankuai.waimai.mach.common.MachInitConfig;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.LoadBundleResult;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.mach.manager.cache.MachBundle;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;
import com.sankuai.waimai.mach.manager.load.LoadException;
import com.sankuai.waimai.mach.manager.monitor.MonitorManager;
import com.sankuai.waimai.mach.manager_new.common._BundleUtil;
import com.sankuai.waimai.mach.manager_new.common._MachAsyncUtil;
import com.sankuai.waimai.mach.manager_new.common._MFuncLog;
import com.sankuai.waimai.mach.manager_new.config._BundleConfigCenter;
import com.sankuai.waimai.mach.manager_new.download._BundleDownloader;
import com.sankuai.waimai.mach.manager_new.download._BundleStorageManager;
import com.sankuai.waimai.mach.manager_new.ioq.IOQException;
import com.sankuai.waimai.mach.manager_new.ioq._AbstractIOTask;
import com.sankuai.waimai.mach.manager_new.ioq._BundleIOQueue;
import com.sankuai.waimai.mach.manager_new.ioq._IOQTaskCallback;
import com.sankuai.waimai.mach.manager_new.ioq._IOTaskLoad;
import com.sankuai.waimai.mach.manager_new.ioq._TaskContext;
import com.sankuai.waimai.machpro.bundle.IOTaskLoadMachPro;
import com.sankuai.waimai.machpro.bundle.MPBundleLoadParams;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Keeps Mach and MachPro bundles: their record (config center), their folders on disk and the
 * loaded ones in memory (storage manager), and the IO queue that reads, moves and deletes them.
 * Bundles come only from disk here; no download server is asked.
 */
public class _BundleManager {
    private static volatile _BundleManager instance;

    public static _BundleManager getInstance() {
        if (instance == null) {
            synchronized (_BundleManager.class) {
                if (instance == null) {
                    instance = new _BundleManager();
                }
            }
        }
        return instance;
    }

    /** Main bundle a sub-bundle is matched against. */
    public static class MainBundleInfo {
        public String bundleName;
        public String version;
    }

    /** Hands LRU cleaning to the IO queue once the manager is initialized. */
    public class DeleteInterface {
        public final boolean isReady() {
            return initialized;
        }

        public final void handleClean(CIPSStrategy.LRUCleanData data, int cleanedSize) {
            ioQueue.enqueueLruClean(data, cleanedSize);
        }
    }

    public volatile boolean initialized;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MonitorManager monitorManager = new MonitorManager();
    public final _BundleConfigCenter configCenter = new _BundleConfigCenter();
    public final _BundleStorageManager storageManager = new _BundleStorageManager();
    public final _BundleIOQueue ioQueue = new _BundleIOQueue(new _IOQTaskCallback() {
        @Override
        public void onIOQSuccess(_AbstractIOTask abstractIOTask) {
        }

        @Override
        public void onIOQFailed(_AbstractIOTask abstractIOTask, Exception e) {
            _MFuncLog.d(_BundleUtil.getLogPrefix(abstractIOTask.taskContext.bundleInfo) + abstractIOTask.getTaskName() + " failed: " + e);
        }
    });
    public final _BundleDownloader downloader = new _BundleDownloader(ioQueue);
    /** Async load requests waiting for their bundle, by bundle name. */
    public final Map<String, List<_ASyncLoadRequest>> pendingRequests = new ConcurrentHashMap<>();
    public final DeleteInterface deleteInterface = new DeleteInterface();
    /** Template ids asked for by tag. */
    public final Set<String> tagTemplateIds = new CopyOnWriteArraySet<>();
    /** Bundle names waiting for their record. */
    public final Set<String> pendingBundleNames = new HashSet<>();
    /** Names whose load is under way. */
    public final Set<String> loadingNames = new CopyOnWriteArraySet<>();

    public final synchronized void init(Context context, MachInitConfig initConfig) {
        if (initialized) {
            return;
        }
        _BundleStorageManager.initPaths(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        configCenter.refresh();
        initialized = true;
    }

    /** No template server here: the id is only noted. */
    public final void downloadTemplateByTag(String businessName, String templateId) {
        tagTemplateIds.add(templateId);
        _MFuncLog.d("downloadTemplateByTag | " + businessName + " | " + templateId + " | no download server");
    }

    public final void onPendingBundlesDispatched() {
        _MFuncLog.d("pending bundles dispatched");
    }

    public final void notifyRequestsFailed(List<_ASyncLoadRequest> requests, CacheException exception) {
        if (requests == null) {
            return;
        }
        for (_ASyncLoadRequest request : requests) {
            if (request.listener != null) {
                request.listener.onFailure(new LoadException(exception));
            }
        }
    }

    public final void onLoadFinished(String bundleName) {
        loadingNames.remove(bundleName);
    }

    /** Loads the bundle the record names, from memory or from its folder. */
    public final LoadBundleResult loadBundle(String bundleName) {
        BundleInfo info = configCenter.getBundleInfo(bundleName);
        if (info == null) {
            LoadBundleResult result = new LoadBundleResult();
            result.errorCode = 17807;
            result.statusCode = 17807;
            return result;
        }
        return loadLocalBundle(info, true);
    }

    public final LoadBundleResult loadBundleResult(String bundleName) {
        return loadBundle(bundleName);
    }

    /**
     * Reads the bundle from its folder on the calling thread; with useCache a bundle already in
     * memory is returned as it is.
     */
    public final LoadBundleResult loadLocalBundle(BundleInfo info, boolean useCache) {
        LoadBundleResult result = new LoadBundleResult();
        String key = _BundleUtil.getBundleKey(info);
        MachBundle cached = useCache ? storageManager.getCachedBundle(key) : null;
        if (cached != null) {
            result.bundle = cached;
            return result;
        }
        _TaskContext context = new _TaskContext();
        context.bundleInfo = info;
        try {
            loadingNames.add(info.getName());
            result.bundle = _BundleUtil.isMachPro(info) ? new IOTaskLoadMachPro(context).call() : new _IOTaskLoad(context).call();
            result.bundle.isLocal = true;
        } catch (IOQException e) {
            result.errorCode = e.errorCode;
            result.statusCode = e.errorCode;
        } catch (Exception e) {
            result.errorCode = 17806;
            result.statusCode = 17806;
        } finally {
            onLoadFinished(info.getName());
        }
        return result;
    }

    /** The code of the wrapped error, or 17806 when none is wrapped. */
    public final CacheException toCacheException(LoadException loadException) {
        int code = loadException != null ? loadException.getCode() : 0;
        return new CacheException(code != 0 ? code : 17806);
    }

    public final MonitorManager getMonitorManager() {
        return monitorManager;
    }

    /** The recorded version of the bundle, or null when it is not recorded. */
    public final String getBundleVersionById(String bundleId) {
        BundleInfo info = configCenter.getBundleInfo(bundleId);
        return info == null ? null : _BundleUtil.getVersion(info);
    }

    /** Loads off the main thread; the callback hears the outcome on the main thread. */
    public final void asyncLoadMachProBundleById(final String bundleId, int sceneCode, final MPBundleLoadParams loadParams, final MachBundleManager.LoadCallback callback) {
        _MachAsyncUtil.execute(new _MachAsyncUtil.Action() {
            @Override
            public void execute() {
                final LoadBundleResult result = loadBundle(bundleId);
                if (!(result.bundle instanceof MPBundle)) {
                    mainHandler.post(new _BundleManager$11(callback, new CacheException(result.errorCode != 0 ? result.errorCode : 17806)));
                    return;
                }
                final MPBundle bundle = (MPBundle) result.bundle;
                if (loadParams != null) {
                    bundle.loaded = loadParams.options.enabled;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(bundle);
                        }
                    }
                });
            }
        });
    }

    /** No update server here: the bundle is looked up again in the local store (17903 when absent). */
    public final void checkUpdate(final String bundleName, final MachBundleManager.Callback callback) {
        _MachAsyncUtil.execute(new _MachAsyncUtil.Action() {
            @Override
            public void execute() {
                LoadBundleResult result = loadBundle(bundleName);
                if (result.bundle != null) {
                    callback.onSuccess(result.bundle);
                } else {
                    callback.onFailure(new CacheException(17903));
                }
            }
        });
    }

    /** A failed load: the callback hears the failure on the main thread. */
    public final void handleLoadFailure(String bundleName, MPBundleLoadParams loadParams, MachBundleManager.LoadCallback callback, CacheException exception) {
        _MFuncLog.d(bundleName + " | load failed: " + exception.getErrorCode());
        mainHandler.post(new _BundleManager$11(callback, exception));
    }

    /** A sub-bundle loads like a main bundle, from its own record. */
    public final void asyncLoadMachProSubBundle(String bundleId, int sceneCode, MachBundleManager.LoadCallback callback, MPBundle parentBundle, boolean inParentCallback) {
        asyncLoadMachProBundleById(bundleId, sceneCode, null, callback);
    }

    /** Loads a MachPro bundle off the main thread; the callback hears the outcome on the main thread. */
    public final void loadBundle(String bundleName, MachBundleManager.LoadCallback callback) {
        asyncLoadMachProBundleById(bundleName, 0, null, callback);
    }

    /** A failed main-bundle load: the callback hears the failure on the main thread. */
    public final void handleBundleLoadFailure(String bundleId, MainBundleInfo mainBundleInfo, MachBundleManager.LoadCallback callback, CacheException exception) {
        handleLoadFailure(bundleId, null, callback, exception);
    }
}
