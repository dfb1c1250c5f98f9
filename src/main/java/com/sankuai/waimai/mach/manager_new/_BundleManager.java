/*
 * Resolves Mach and MachPro bundles from the local store for callers on any thread. A name is
 * looked up in the config center's records, then the bundle is taken from the storage manager's
 * memory cache or read from its folder by a load task that runs directly on the calling thread.
 * Asynchronous entry points run that synchronous load through _MachAsyncUtil, and nested Runnable
 * and callback classes carry each success or failure to a MachBundleManager callback, some
 * swapping in a stored exception for code 17903. Shared state lives on the singleton in concurrent
 * or explicitly locked collections.
 */
package com.sankuai.waimai.mach.manager_new;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.android.cipstorage.CIPSStrategy;
import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.mach.common.MachInitConfig;
import com.sankuai.waimai.mach.common.MachSDKManager;
import com.sankuai.waimai.mach.container.LoadBundleListener;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.LoadBundleResult;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.mach.manager.cache.MPMetaInfo;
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
import com.sankuai.waimai.machpro.MPHornConfig;
import com.sankuai.waimai.machpro.MPSDKManager;
import com.sankuai.waimai.machpro.bundle.IOTaskLoadMachPro;
import com.sankuai.waimai.machpro.bundle.MPBundleLoadParams;
import com.sankuai.waimai.machpro.monitor.MPMetricsRecord;
import com.sankuai.waimai.machpro.monitor.MPMonitorManager;
import com.sankuai.waimai.machpro.util.MPLog;
import com.sankuai.waimai.machpro.util.MPUtil;
import com.sankuai.waimai.machpro.util.ThreadUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Keeps Mach and MachPro bundles: their record (config center), their folders on disk and the
 * loaded ones in memory (storage manager), and the IO queue that reads, moves and deletes them.
 * Bundles come only from disk here; no download server is asked.
 */
public class _BundleManager {
    /**
     * Volatile so that a thread reading the field outside the lock in getInstance sees a fully
     * constructed manager, not a partly published one.
     */
    private static volatile _BundleManager instance;

    /**
     * Double-checked locking: the outer check skips the lock once the manager exists, and the
     * inner check stops two threads that both saw null from each building a manager.
     */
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
        /**
         * Compared with each dependency's mainBundleName in LoadSubBundleTask; a null
         * MainBundleInfo there means no dependency can match.
         */
        public String bundleName;
        /**
         * LoadSubBundleTask accepts a dependency only when this version lies between its
         * lowerVersion and upperVersion, both ends included.
         */
        public String version;
    }

    /** Hands LRU cleaning to the IO queue once the manager is initialized. */
    public class DeleteInterface {
        /**
         * Reads the volatile flag that init sets as its last step, so this turns true only after
         * paths are set up and records refreshed.
         */
        public final boolean isReady() {
            return initialized;
        }

        /**
         * Passes the data and size straight to the queue without checking isReady itself, so the
         * readiness check is left to whoever calls this.
         */
        public final void handleClean(CIPSStrategy.LRUCleanData data, int cleanedSize) {
            ioQueue.enqueueLruClean(data, cleanedSize);
        }
    }

    /**
     * Written only inside synchronized init but read without the lock by DeleteInterface, which is
     * why it is volatile.
     */
    public volatile boolean initialized;
    /**
     * The manager's own methods post callback delivery through this handler; nested classes use
     * Mach.getMainHandler or ThreadUtil instead.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MonitorManager monitorManager = new MonitorManager();
    public final _BundleConfigCenter configCenter = new _BundleConfigCenter();
    public final _BundleStorageManager storageManager = new _BundleStorageManager();
    /**
     * Success is ignored and failure is only logged with the bundle's log prefix and the task
     * name, so no load caller is told anything from this callback.
     */
    public final _BundleIOQueue ioQueue = new _BundleIOQueue(new _IOQTaskCallback() {
        @Override
        public void onIOQSuccess(_AbstractIOTask abstractIOTask) {
        }

        @Override
        public void onIOQFailed(_AbstractIOTask abstractIOTask, Exception e) {
            _MFuncLog.d(_BundleUtil.getLogPrefix(abstractIOTask.taskContext.bundleInfo) + abstractIOTask.getTaskName() + " failed: " + e);
        }
    });
    /**
     * The downloader is built around the same IO queue instance the manager uses.
     */
    public final _BundleDownloader downloader = new _BundleDownloader(ioQueue);
    /** Async load requests waiting for their bundle, by bundle name. */
    public final Map<String, List<_ASyncLoadRequest>> pendingRequests = new ConcurrentHashMap<>();
    /**
     * One instance per manager, so isReady always reflects this manager's initialized flag.
     */
    public final DeleteInterface deleteInterface = new DeleteInterface();
    /** Template ids asked for by tag. */
    public final Set<String> tagTemplateIds = new CopyOnWriteArraySet<>();
    /** Bundle names waiting for their record. */
    public final Set<String> pendingBundleNames = new HashSet<>();
    /** Names whose load is under way. */
    public final Set<String> loadingNames = new CopyOnWriteArraySet<>();

    /**
     * Synchronized together with the early return makes init run its body at most once, even when
     * two threads call it at the same time.
     */
    public final synchronized void init(Context context, MachInitConfig initConfig) {
        if (initialized) {
            return;
        }
        // Falls back to the given context only when getApplicationContext returns null.
        _BundleStorageManager.initPaths(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        configCenter.refresh();
        // Set last, after paths and records, so nothing that checks the flag sees it true before
        // the store is usable.
        initialized = true;
    }

    /** No template server here: the id is only noted. */
    public final void downloadTemplateByTag(String businessName, String templateId) {
        // The set drops repeated ids, and being copy-on-write it lets DownloadTagTemplatesAction
        // iterate while ids are still added.
        tagTemplateIds.add(templateId);
        _MFuncLog.d("downloadTemplateByTag | " + businessName + " | " + templateId + " | no download server");
    }

    /**
     * Called by DispatchPendingBundlesAction after it has released the lock on pendingBundleNames;
     * it only logs.
     */
    public final void onPendingBundlesDispatched() {
        _MFuncLog.d("pending bundles dispatched");
    }

    /**
     * A null list (no requests were queued for the name) does nothing; each request with a
     * listener gets its own LoadException wrapping the same CacheException, and requests with a
     * null listener are skipped.
     */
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

    /**
     * Called from loadLocalBundle's finally block and from TimedLoadBundleListener, so the name
     * leaves the set whether the load succeeded or threw.
     */
    public final void onLoadFinished(String bundleName) {
        loadingNames.remove(bundleName);
    }

    /** Loads the bundle the record names, from memory or from its folder. */
    public final LoadBundleResult loadBundle(String bundleName) {
        // The config center's record decides which version is loaded; with no record nothing on
        // disk is touched.
        BundleInfo info = configCenter.getBundleInfo(bundleName);
        if (info == null) {
            LoadBundleResult result = new LoadBundleResult();
            // Both codes are set to the same value and bundle stays null, which callers such as
            // asyncLoadMachProBundleById pass on as the failure code.
            result.errorCode = 17807;
            result.statusCode = 17807;
            return result;
        }
        return loadLocalBundle(info, true);
    }

    public final LoadBundleResult loadBundleResult(String bundleName) {
        // Same synchronous lookup-and-load as loadBundle(String); LoadSubBundleTask calls it under
        // this name.
        return loadBundle(bundleName);
    }

    /**
     * Reads the bundle from its folder on the calling thread; with useCache a bundle already in
     * memory is returned as it is.
     */
    public final LoadBundleResult loadLocalBundle(BundleInfo info, boolean useCache) {
        LoadBundleResult result = new LoadBundleResult();
        // The key derived from the record is the memory-cache key; LoadRecordedVersionAction
        // passes useCache false so a version it builds itself is always read again from its
        // folder.
        String key = _BundleUtil.getBundleKey(info);
        MachBundle cached = useCache ? storageManager.getCachedBundle(key) : null;
        if (cached != null) {
            result.bundle = cached;
            return result;
        }
        _TaskContext context = new _TaskContext();
        context.bundleInfo = info;
        try {
            // The name is marked before the task runs and unmarked in finally, so it is in
            // loadingNames only while the read is under way.
            loadingNames.add(info.getName());
            // The task's call() runs synchronously on this thread instead of being enqueued;
            // _BundleUtil.isMachPro picks the MachPro load task or the plain Mach load task.
            result.bundle = _BundleUtil.isMachPro(info) ? new IOTaskLoadMachPro(context).call() : new _IOTaskLoad(context).call();
            result.bundle.isLocal = true;
        } catch (IOQException e) {
            // An IOQException keeps its own code in both fields; any other exception, whatever it
            // is, becomes 17806, so a caller always sees a nonzero code when bundle is null after
            // a failed read.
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
        // Null or a code of 0 both end in 17806; a nonzero code such as 5 is passed through as 5.
        int code = loadException != null ? loadException.getCode() : 0;
        return new CacheException(code != 0 ? code : 17806);
    }

    public final MonitorManager getMonitorManager() {
        return monitorManager;
    }

    /** The recorded version of the bundle, or null when it is not recorded. */
    public final String getBundleVersionById(String bundleId) {
        // The id is used directly as the config center key, the same lookup loadBundle does with a
        // name; the version comes from _BundleUtil, not from disk.
        BundleInfo info = configCenter.getBundleInfo(bundleId);
        return info == null ? null : _BundleUtil.getVersion(info);
    }

    /** Loads off the main thread; the callback hears the outcome on the main thread. */
    public final void asyncLoadMachProBundleById(final String bundleId, int sceneCode, final MPBundleLoadParams loadParams, final MachBundleManager.LoadCallback callback) {
        // loadBundle runs on _MachAsyncUtil's worker, so the disk read never happens on the
        // caller's thread; only the outcome is posted back to the main thread.
        _MachAsyncUtil.execute(new _MachAsyncUtil.Action() {
            @Override
            public void execute() {
                final LoadBundleResult result = loadBundle(bundleId);
                // Anything but an MPBundle fails: a missing record gives bundle null with code
                // 17807, passed on as 17807, while a plain Mach bundle that loaded fine has
                // errorCode 0 and is reported as 17806.
                if (!(result.bundle instanceof MPBundle)) {
                    mainHandler.post(new LoadFailureNotifier(callback, new CacheException(result.errorCode != 0 ? result.errorCode : 17806)));
                    return;
                }
                final MPBundle bundle = (MPBundle) result.bundle;
                if (loadParams != null) {
                    // The loaded flag is overwritten from the load options only when params are
                    // given; sub-bundle and callback-only loads pass null and keep what the load
                    // produced.
                    bundle.loaded = loadParams.options.enabled;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback is allowed here, matching LoadFailureNotifier's null
                        // check on the failure path.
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
        // The callback is invoked on the async worker thread, not posted to the main thread,
        // unlike asyncLoadMachProBundleById.
        _MachAsyncUtil.execute(new _MachAsyncUtil.Action() {
            @Override
            public void execute() {
                LoadBundleResult result = loadBundle(bundleName);
                // Any bundle counts, Mach or MachPro; the load's own error code is dropped and
                // every failure becomes 17903, the code FallbackExceptionLoadCallback and
                // BuiltInBundleLoadCallback treat specially.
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
        // Delivery is posted through the main handler even when this is called on the main thread,
        // so the callback always runs on a later main-loop turn.
        _MFuncLog.d(bundleName + " | load failed: " + exception.getErrorCode());
        mainHandler.post(new LoadFailureNotifier(callback, exception));
    }

    /** A sub-bundle loads like a main bundle, from its own record. */
    public final void asyncLoadMachProSubBundle(String bundleId, int sceneCode, MachBundleManager.LoadCallback callback, MPBundle parentBundle, boolean inParentCallback) {
        // Forwards with null load params, so the sub-bundle is loaded from its own record exactly
        // as a main bundle and its loaded flag is not overwritten.
        asyncLoadMachProBundleById(bundleId, sceneCode, null, callback);
    }

    /** Loads a MachPro bundle off the main thread; the callback hears the outcome on the main thread. */
    public final void loadBundle(String bundleName, MachBundleManager.LoadCallback callback) {
        // Unlike the one-argument loadBundle, which returns its result on the calling thread, this
        // overload returns at once and reports through the callback.
        asyncLoadMachProBundleById(bundleName, 0, null, callback);
    }

    /** A failed main-bundle load: the callback hears the failure on the main thread. */
    public final void handleBundleLoadFailure(String bundleId, MainBundleInfo mainBundleInfo, MachBundleManager.LoadCallback callback, CacheException exception) {
        // Forwards with null load params; the main bundle info is only carried this far.
        handleLoadFailure(bundleId, null, callback, exception);
    }

    /**
     * Runs every recorded tag template id through downloadTemplateByTag under a fixed business
     * name; since that method only re-adds the id and logs, the set's contents do not change.
     */
    static class DownloadTagTemplatesAction extends _MachAsyncUtil.Action {
        public final _BundleManager manager;

        public DownloadTagTemplatesAction(_BundleManager manager) {
            this.manager = manager;
        }

        @Override
        public final void execute() {
            // Iterating the copy-on-write set walks a snapshot, so the add inside
            // downloadTemplateByTag cannot disturb the loop.
            for (String templateId : this.manager.tagTemplateIds) {
                this.manager.downloadTemplateByTag("waimai", templateId);
            }
        }
    }

    static class DispatchPendingBundlesAction extends _MachAsyncUtil.Action {
        public final _BundleManager manager;

        public DispatchPendingBundlesAction(_BundleManager manager) {
            this.manager = manager;
        }

        @Override
        public final void execute() {
            // pendingBundleNames is a plain HashSet, so this lock is its only guard; code that
            // adds names must hold the same lock for the iteration and clear below to be safe.
            synchronized (this.manager.pendingBundleNames) {
                for (String bundleName : this.manager.pendingBundleNames) {
                    // A name still without a record can never load, so its waiting requests are
                    // failed now instead of being left queued.
                    BundleInfo bundleInfo = this.manager.configCenter.getBundleInfo(bundleName);
                    if (bundleInfo == null) {
                        // The empty catch keeps an exception thrown by one listener from stopping
                        // the dispatch of the remaining names.
                        try {
                            // remove takes the list out of the map so the same requests are not
                            // failed again; it returns null when nothing was queued, which
                            // notifyRequestsFailed ignores.
                            List<_ASyncLoadRequest> list = (List) this.manager.pendingRequests.remove(bundleName);
                            this.manager.notifyRequestsFailed(list, new CacheException(17807));
                        } catch (Exception e) {
                        }
                    } else {
                        // Names with a record go to the downloader built on the manager's IO
                        // queue.
                        this.manager.downloader.download(bundleInfo);
                    }
                }
                // Cleared after the loop and still under the lock; removing inside the for-each
                // would throw ConcurrentModificationException, and names added after this wait for
                // the next dispatch.
                this.manager.pendingBundleNames.clear();
            }
            // Called after the lock is released, so the notification never runs while
            // pendingBundleNames is held.
            this.manager.onPendingBundlesDispatched();
        }
    }

    /**
     * Turns a MachBundleManager.Callback result into view-holder creation on the main thread, or
     * into a failure delivered through the manager.
     */
    static class CreateViewHolderCallback implements MachBundleManager.Callback {
        public final MachBundleManager.LoadCallback loadCallback;
        public final String bundleId;
        public final _BundleManager.MainBundleInfo mainBundleInfo;
        public final _BundleManager manager;

        public CreateViewHolderCallback(_BundleManager manager, MachBundleManager.LoadCallback loadCallback, String bundleId, _BundleManager.MainBundleInfo mainBundleInfo) {
            this.manager = manager;
            this.loadCallback = loadCallback;
            this.bundleId = bundleId;
            this.mainBundleInfo = mainBundleInfo;
        }

        @Override
        public final void onSuccess(@NonNull MachBundle bundle) {
            Runnable runnable = new ViewHolderCreator(bundle, this.loadCallback, this.bundleId);
            // Runs the creator at once when already on the main thread; otherwise
            // ThreadUtil.runOnMainThread gets it with MPHornConfig's vpOptEnabled as its second
            // argument.
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                runnable.run();
            } else {
                ThreadUtil.runOnMainThread(runnable, MPHornConfig.getInstance().vpOptEnabled);
            }
        }

        @Override
        public final void onFailure(@NonNull CacheException cache) {
            // Failure goes through handleBundleLoadFailure, so the load callback hears it on a
            // later main-loop turn, not within this call.
            this.manager.handleBundleLoadFailure(this.bundleId, this.mainBundleInfo, this.loadCallback, cache);
        }
    }

    /**
     * Posted by LoadSubBundleTask only after a dependency of the loaded MPBundle matched the main
     * bundle, so both casts below hold on that path.
     */
    static class BuiltInSubBundleSuccessTask implements Runnable {
        public final MachBundleManager.LoadCallback callback;
        public final MachBundle bundle;

        public BuiltInSubBundleSuccessTask(MachBundle bundle, MachBundleManager.LoadCallback callback) {
            this.bundle = bundle;
            this.callback = callback;
        }

        @Override
        public final void run() {
            try {
                MPLog.logAndReport("子包内置包加载成功～～" + ((MPBundle) this.bundle).url);
                // Marks the sub-bundle loaded whatever load options were used, since this path
                // receives no load params.
                this.bundle.loaded = true;
                if (this.callback != null) {
                    this.callback.onSuccess((MPBundle) this.bundle);
                }
            } catch (Exception e) {
                // Any exception, including one thrown by the callback, is swallowed; its stack
                // trace is printed only in debuggable builds.
                if (MachSDKManager.getInstance().isDebuggable()) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posted when an MPBundle loaded but no dependency matched; the callback gets the fixed code
     * 17901 and an exception from it is not caught here.
     */
    static class BuiltInSubBundleMismatchTask implements Runnable {
        public final MachBundleManager.LoadCallback callback;
        public final MachBundle bundle;

        public BuiltInSubBundleMismatchTask(MachBundle bundle, MachBundleManager.LoadCallback callback) {
            this.bundle = bundle;
            this.callback = callback;
        }

        @Override
        public final void run() {
            MPLog.logAndReport("内置子包，匹配失败！！！" + ((MPBundle) this.bundle).url);
            if (this.callback != null) {
                this.callback.onFailure(new CacheException(17901));
            }
        }
    }

    /**
     * Posted when the load gave no MPBundle; the failure code is taken from the load result
     * unchanged.
     */
    static class BuiltInSubBundleFailureTask implements Runnable {

        public final String bundleName;

        public final MachBundleManager.LoadCallback loadCallback;

        public final LoadBundleResult loadBundleResult;

        public BuiltInSubBundleFailureTask(String bundleName, MachBundleManager.LoadCallback loadCallback, LoadBundleResult loadBundleResult) {
            this.bundleName = bundleName;
            this.loadCallback = loadCallback;
            this.loadBundleResult = loadBundleResult;
        }

        @Override // java.lang.Runnable
        public final void run() {
            try {
                MPLog.logAndReport("加载内置子包失败！！！" + this.bundleName);
                MachBundleManager.LoadCallback loadCallback = this.loadCallback;
                if (loadCallback != null) {
                    // A missing record arrives as 17807 and a failed read as its IOQException code
                    // or 17806, but a plain Mach bundle that loaded fine has errorCode 0, so the
                    // callback then receives CacheException(0).
                    loadCallback.onFailure(new CacheException(this.loadBundleResult.errorCode));
                }
            } catch (Exception e) {
                if (MachSDKManager.getInstance().isDebuggable()) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Used by asyncLoadMachProBundleById and handleLoadFailure to move a failure onto the
     * manager's main handler.
     */
    static class LoadFailureNotifier implements Runnable {

        public final MachBundleManager.LoadCallback loadCallback;

        public final CacheException cacheException;

        public LoadFailureNotifier(MachBundleManager.LoadCallback loadCallback, CacheException cacheException) {
            this.loadCallback = loadCallback;
            this.cacheException = cacheException;
        }

        @Override // java.lang.Runnable
        public final void run() {
            MachBundleManager.LoadCallback loadCallback = this.loadCallback;
            if (loadCallback != null) {
                loadCallback.onFailure(this.cacheException);
            }
        }
    }

    /**
     * Wraps a LoadCallback so that the 17903 failure checkUpdate produces is replaced by an
     * exception chosen earlier.
     */
    static class FallbackExceptionLoadCallback implements MachBundleManager.LoadCallback {

        public final MachBundleManager.LoadCallback loadCallback;

        public final CacheException fallbackException;

        // Reports the stored exception instead of the received one
        public class NotifyFailureRunnable implements Runnable {
            public NotifyFailureRunnable() {
            }

            @Override // java.lang.Runnable
            public final void run() {
                MachBundleManager.LoadCallback loadCallback = FallbackExceptionLoadCallback.this.loadCallback;
                if (loadCallback != null) {
                    loadCallback.onFailure(FallbackExceptionLoadCallback.this.fallbackException);
                }
            }
        }

        public FallbackExceptionLoadCallback(MachBundleManager.LoadCallback loadCallback, CacheException cacheException) {
            this.loadCallback = loadCallback;
            this.fallbackException = cacheException;
        }

        @Override // com.sankuai.waimai.mach.manager.MachBundleManager.LoadCallback
        public final void onFailure(@NonNull CacheException cacheException) {
            // For 17903 the stored exception is posted to Mach's main handler and delivered later;
            // every other code is passed through at once on the calling thread, unchanged.
            if (cacheException.code == 17903) {
                Mach.getMainHandler().post(new NotifyFailureRunnable());
                return;
            }
            MachBundleManager.LoadCallback loadCallback = this.loadCallback;
            if (loadCallback != null) {
                loadCallback.onFailure(cacheException);
            }
        }

        @Override // com.sankuai.waimai.mach.manager.MachBundleManager.LoadCallback
        public final void onSuccess(@NonNull MPBundle mPBundle) {
            // Success passes straight through on the calling thread.
            MachBundleManager.LoadCallback loadCallback = this.loadCallback;
            if (loadCallback != null) {
                loadCallback.onSuccess(mPBundle);
            }
        }
    }

    /**
     * Loads a sub-bundle synchronously and checks it against its main bundle; every outcome except
     * the early 17903 is posted to Mach's main handler.
     */
    static class LoadSubBundleTask implements Runnable {

        public final _BundleManager bundleManager;

        public final String bundleName;

        public final _BundleManager.MainBundleInfo mainBundleInfo;

        public final MachBundleManager.LoadCallback loadCallback;

        public LoadSubBundleTask(_BundleManager _bundlemanager, String bundleName, _BundleManager.MainBundleInfo mainBundleInfo, MachBundleManager.LoadCallback loadCallback) {
            this.bundleManager = _bundlemanager;
            this.bundleName = bundleName;
            this.mainBundleInfo = mainBundleInfo;
            this.loadCallback = loadCallback;
        }

        @Override // java.lang.Runnable
        public final void run() {
            // A non-empty name with no version known to MPSDKManager fails with 17903 at once on
            // this thread, without reading the store; an empty name skips this check and goes on
            // to the load.
            if (!TextUtils.isEmpty(this.bundleName) && TextUtils.isEmpty(MPSDKManager.getInstance().getBundleVersion(this.bundleName))) {
                MachBundleManager.LoadCallback loadCallback = this.loadCallback;
                if (loadCallback != null) {
                    loadCallback.onFailure(new CacheException(17903));
                }
                return;
            }
            // Synchronous, so this Runnable must run off the main thread to keep disk reads away
            // from it.
            LoadBundleResult loadBundleResult = this.bundleManager.loadBundleResult(this.bundleName);
            MachBundle machBundle = loadBundleResult.bundle;
            if (machBundle instanceof MPBundle) {
                MPBundle mPBundle = (MPBundle) machBundle;
                MPMetaInfo mPMetaInfo = mPBundle.metaInfo;
                if (mPMetaInfo != null) {
                    List<MPMetaInfo.Dependencies> dependencies = mPMetaInfo.dependencies;
                    if (dependencies != null && dependencies.size() > 0) {
                        Iterator<MPMetaInfo.Dependencies> it = mPMetaInfo.dependencies.iterator();
                        while (it.hasNext()) {
                            MPMetaInfo.Dependencies next = it.next();
                            _BundleManager.MainBundleInfo mainBundleInfo = this.mainBundleInfo;
                            // Every test must pass: main info present, dependency names the main
                            // bundle, lowerVersion <= main version <= upperVersion by
                            // compareVersion, and isMatchedBundle agrees. With lower 1.0, upper
                            // 2.0 and main version 1.5, both compareVersion checks pass and
                            // isMatchedBundle decides.
                            if (mainBundleInfo != null && next != null && TextUtils.equals(next.mainBundleName, mainBundleInfo.bundleName) && MPUtil.compareVersion(next.upperVersion, mainBundleInfo.version) >= 0 && MPUtil.compareVersion(next.lowerVersion, mainBundleInfo.version) <= 0 && IOTaskLoadMachPro.isMatchedBundle(mainBundleInfo, mPBundle.url, machBundle.getVersion())) {
                                // The first matching dependency wins and ends the task, so later
                                // dependencies are not looked at.
                                Mach.getMainHandler().post(new BuiltInSubBundleSuccessTask(machBundle, this.loadCallback));
                                return;
                            }
                        }
                    }
                }
                // Reached when the MPBundle has no metaInfo, no or empty dependencies, or none
                // that match.
                Mach.getMainHandler().post(new BuiltInSubBundleMismatchTask(machBundle, this.loadCallback));
                return;
            }
            // Any non-MPBundle result, including null from a missing record or failed read.
            Mach.getMainHandler().post(new BuiltInSubBundleFailureTask(this.bundleName, this.loadCallback, loadBundleResult));
        }
    }

    /**
     * On failure, checks the bundle state in MPSDKManager to decide whether the store is asked
     * again through checkUpdate or the caller simply fails.
     */
    static class CheckUpdateRetryLoadCallback implements MachBundleManager.LoadCallback {

        public final MachBundleManager.LoadCallback loadCallback;

        public final String bundleName;

        public final _BundleManager bundleManager;

        public CheckUpdateRetryLoadCallback(_BundleManager _bundlemanager, MachBundleManager.LoadCallback loadCallback, String bundleName) {
            this.bundleManager = _bundlemanager;
            this.loadCallback = loadCallback;
            this.bundleName = bundleName;
        }

        @Override // com.sankuai.waimai.mach.manager.MachBundleManager.LoadCallback
        public final void onFailure(@NonNull CacheException cacheException) {
            // A nonzero state retries through checkUpdate with the first failure kept as fallback,
            // so if checkUpdate also finds nothing (17903) the caller hears the original
            // exception, not 17903.
            int bundleState = MPSDKManager.getInstance().getBundleState(this.bundleName);
            if (bundleState != 0) {
                this.bundleManager.checkUpdate(this.bundleName, new BuiltInBundleLoadCallback(null, this.loadCallback, this.bundleName, this.bundleName, cacheException));
            } else {
                // State 0 fails with 17806 on Mach's main handler; the received exception is
                // dropped.
                Mach.getMainHandler().post(new Runnable() {
                    @Override // java.lang.Runnable
                    public final void run() {
                        MachBundleManager.LoadCallback loadCallback = CheckUpdateRetryLoadCallback.this.loadCallback;
                        if (loadCallback != null) {
                            loadCallback.onFailure(new CacheException(17806));
                        }
                    }
                });
            }
        }

        @Override // com.sankuai.waimai.mach.manager.MachBundleManager.LoadCallback
        public final void onSuccess(@NonNull MPBundle mPBundle) {
            // Success passes straight through on the calling thread.
            MachBundleManager.LoadCallback loadCallback = this.loadCallback;
            if (loadCallback != null) {
                loadCallback.onSuccess(mPBundle);
            }
        }
    }

    /**
     * Adapts the container's LoadBundleListener to a MachBundleManager.LoadCallback; the listener
     * must only receive MPBundles, since onSuccess casts.
     */
    static class LoadBundleListenerAdapter implements LoadBundleListener {

        public final MachBundleManager.LoadCallback loadCallback;

        public final _BundleManager bundleManager;

        public LoadBundleListenerAdapter(_BundleManager _bundlemanager, MachBundleManager.LoadCallback loadCallback) {
            this.bundleManager = _bundlemanager;
            this.loadCallback = loadCallback;
        }

        @Override // com.sankuai.waimai.mach.container.LoadBundleListener
        public final void onFailure(@NonNull LoadException loadException) {
            MachBundleManager.LoadCallback loadCallback = this.loadCallback;
            if (loadCallback != null) {
                // toCacheException turns a null exception or code 0 into 17806 and keeps any other
                // code.
                loadCallback.onFailure(this.bundleManager.toCacheException(loadException));
            }
        }

        @Override // com.sankuai.waimai.mach.container.LoadBundleListener
        public final void onSuccess(@NonNull MachBundle machBundle) {
            MachBundleManager.LoadCallback loadCallback = this.loadCallback;
            if (loadCallback != null) {
                loadCallback.onSuccess((MPBundle) machBundle);
            }
        }
    }

    /**
     * Hands a CacheException fixed at construction to the load callback. Nothing happens when the
     * callback is null. This behaves the same as LoadFailureNotifier.
     */
    static class DeliverLoadFailureTask implements Runnable {

        public final MachBundleManager.LoadCallback loadCallback;

        public final CacheException cacheException;

        public DeliverLoadFailureTask(MachBundleManager.LoadCallback loadCallback, CacheException cacheException) {
            this.loadCallback = loadCallback;
            this.cacheException = cacheException;
        }

        @Override // java.lang.Runnable
        public final void run() {
            MachBundleManager.LoadCallback loadCallback = this.loadCallback;
            if (loadCallback != null) {
                loadCallback.onFailure(this.cacheException);
            }
        }
    }

    /**
     * Loads the version recorded for the bundle's machId instead of the current record, failing
     * with 17806 when no usable recorded version exists or a newer one is known locally; every
     * callback here runs on the action's own thread.
     */
    static class LoadRecordedVersionAction extends _MachAsyncUtil.Action {

        public final BundleInfo bundleInfo;

        public final MPBundleLoadParams loadParams;

        public final MachBundleManager.LoadCallback loadCallback;

        public final MPMetricsRecord metricsRecord;

        public final _BundleManager bundleManager;

        public LoadRecordedVersionAction(_BundleManager _bundlemanager, BundleInfo bundleInfo, MPBundleLoadParams mPBundleLoadParams, MachBundleManager.LoadCallback loadCallback, MPMetricsRecord mPMetricsRecord) {
            this.bundleManager = _bundlemanager;
            this.bundleInfo = bundleInfo;
            this.loadParams = mPBundleLoadParams;
            this.loadCallback = loadCallback;
            this.metricsRecord = mPMetricsRecord;
        }

        @Override // com.sankuai.waimai.mach.manager_new.common._MachAsyncUtil.Action
        public final void execute() {
            BundleInfo osBundleInfo;
            String[] split;
            boolean newerLocalVersion = false;
            if (this.bundleInfo == null) {
                osBundleInfo = null;
            } else {
                // Stored value has the form "name@version"
                String machIdVersion = _BundleUtil.getMachIdVersion(this.bundleInfo.getMachId());
                if (TextUtils.isEmpty(machIdVersion) || (split = machIdVersion.split("@")).length != 2) {
                    osBundleInfo = null;
                } else {
                    osBundleInfo = new BundleInfo();
                    // The machId and name are copied from the given info, and both version fields
                    // take the part after the '@'.
                    osBundleInfo.setMachId(this.bundleInfo.getMachId());
                    osBundleInfo.setBundleName(this.bundleInfo.getName());
                    osBundleInfo.setBundleVersion(split[1]);
                    osBundleInfo.setVersion(split[1]);
                }
            }
            // With checkLocalVersion set, a non-empty MPSDKManager version that compareVersion
            // ranks above the recorded one rules it out: local 1.3.0 against recorded 1.2.0 gives
            // 1, so the load is refused with 17806.
            if (this.loadParams.checkLocalVersion && osBundleInfo != null) {
                String bundleVersion = MPSDKManager.getInstance().getBundleVersion(this.bundleInfo.getName());
                if (!TextUtils.isEmpty(bundleVersion) && MPUtil.compareVersion(bundleVersion, osBundleInfo.getVersion()) == 1) {
                    newerLocalVersion = true;
                }
            }
            // The failure is delivered directly on this thread; a null callback just ends the
            // action.
            if (osBundleInfo == null || newerLocalVersion) {
                MachBundleManager.LoadCallback loadCallback = this.loadCallback;
                if (loadCallback != null) {
                    loadCallback.onFailure(new CacheException(17806));
                    return;
                }
                return;
            }
            MPMetricsRecord mPMetricsRecord = this.metricsRecord;
            if (mPMetricsRecord != null) {
                mPMetricsRecord.mark("load_old_bundle_start");
            }
            String bundleKey = _BundleUtil.getBundleKey(osBundleInfo);
            // The key is registered with the state machine only when getState returns
            // _BundleRuntimeState.INSTANCE; the state is then set to 3 either way before the read.
            if (_BundleStateMachine.getInstance().getState(bundleKey) == _BundleRuntimeState.INSTANCE) {
                _BundleStateMachine.getInstance().registerBundle(bundleKey, osBundleInfo);
            }
            _BundleStateMachine.getInstance().setState(bundleKey, 3);
            // useCache false forces the built version to be read from its folder even when a
            // bundle with the same key is in memory.
            LoadBundleResult loadLocalBundle = this.bundleManager.loadLocalBundle(osBundleInfo, false);
            MachBundle machBundle = loadLocalBundle.bundle;
            if (machBundle instanceof MPBundle) {
                MPBundle mPBundle = (MPBundle) machBundle;
                MPMetricsRecord endRecord = this.metricsRecord;
                if (endRecord != null) {
                    endRecord.mark("load_old_bundle_end");
                }
                MachBundleManager.LoadCallback loadCallback = this.loadCallback;
                if (loadCallback != null) {
                    loadCallback.onSuccess(mPBundle);
                }
            } else {
                MachBundleManager.LoadCallback loadCallback = this.loadCallback;
                if (loadCallback != null) {
                    int statusCode = loadLocalBundle.statusCode;
                    // loadLocalBundle sets statusCode equal to errorCode, so this is the
                    // IOQException code or 17806 from a failed read, or 0 when a plain Mach bundle
                    // came back.
                    loadCallback.onFailure(new CacheException(statusCode));
                }
            }
        }
    }

    /**
     * Finishes a MachPro load: failures go through handleLoadFailure to the main handler,
     * successes record metrics and are handed to the main thread.
     */
    static class LoadFinishCallback implements MachBundleManager.Callback {

        public final MPMetricsRecord metricsRecord;

        public final MachBundleManager.LoadCallback loadCallback;

        public final MPBundleLoadParams loadParams;

        public final String bundleName;

        public final _BundleManager bundleManager;

        public LoadFinishCallback(_BundleManager _bundlemanager, MPMetricsRecord mPMetricsRecord, MachBundleManager.LoadCallback loadCallback, MPBundleLoadParams mPBundleLoadParams, String bundleName) {
            this.bundleManager = _bundlemanager;
            this.metricsRecord = mPMetricsRecord;
            this.loadCallback = loadCallback;
            this.loadParams = mPBundleLoadParams;
            this.bundleName = bundleName;
        }

        @Override // com.sankuai.waimai.mach.manager.MachBundleManager.Callback
        public final void onFailure(@NonNull CacheException cacheException) {
            this.bundleManager.handleLoadFailure(this.bundleName, this.loadParams, this.loadCallback, cacheException);
        }

        @Override // com.sankuai.waimai.mach.manager.MachBundleManager.Callback
        public final void onSuccess(@NonNull MachBundle machBundle) {
            // Metrics are marked, logged and reported only when a record was given.
            MPMetricsRecord mPMetricsRecord = this.metricsRecord;
            if (mPMetricsRecord != null) {
                mPMetricsRecord.mark("bundle_load_success");
                try {
                    // A throw while building the timing log text is swallowed so that
                    // reportMetrics still runs.
                    MPLog.logAndReport("Mach Pro Bundle_Load_耗时统计 | " + machBundle.name + this.metricsRecord.marks.toString());
                } catch (Exception unused) {
                }
                MPMonitorManager.getInstance().reportMetrics(this.metricsRecord);
            }
            // Delivery is handed to ThreadUtil with true as its second argument, unlike
            // BuiltInBundleLoadCallback's failure path, which passes false.
            ThreadUtil.runOnMainThread(new DeliverOnMainThreadTask(this, machBundle), true);
        }

        /**
         * Main-thread delivery for LoadFinishCallback. An MPBundle goes to onSuccess, and anything else
         * is logged and fails with code 17806.
         */
        static class DeliverOnMainThreadTask implements Runnable {

            public final LoadFinishCallback parentCallback;

            public final MachBundle machBundle;

            public DeliverOnMainThreadTask(LoadFinishCallback parentCallback, MachBundle machBundle) {
                this.parentCallback = parentCallback;
                this.machBundle = machBundle;
            }

            @Override // java.lang.Runnable
            public final void run() {
                if (this.machBundle instanceof MPBundle) {
                    LoadFinishCallback parent = this.parentCallback;
                    if (parent.loadCallback != null) {
                        // When a callback is given, loadParams must be non-null or requireNonNull
                        // throws NullPointerException on the main thread before anything is
                        // delivered.
                        Objects.requireNonNull(parent.loadParams);
                        // No minimum version is set here, so this check never rejects the bundle
                        if (!TextUtils.isEmpty(null)) {
                            Objects.requireNonNull(this.parentCallback.loadParams);
                            if (MPUtil.compareVersion(null, this.machBundle.getVersion()) == 1) {
                                this.parentCallback.loadCallback.onFailure(new CacheException(17806));
                                return;
                            }
                        }
                        this.parentCallback.loadCallback.onSuccess((MPBundle) this.machBundle);
                    }
                } else {
                    // A non-MPBundle is logged with the bundle name and failed with 17806, so the
                    // callback's cast to MPBundle is never reached for it.
                    MPLog.logAndReport(new StringBuilder("加载bundle异常！！！").append(this.parentCallback.bundleName).toString());
                    MachBundleManager.LoadCallback loadCallback = this.parentCallback.loadCallback;
                    if (loadCallback != null) {
                        loadCallback.onFailure(new CacheException(17806));
                    }
                }
            }
        }
    }

    /**
     * Delivers a store lookup to a LoadCallback on the main thread, replacing 17903 with a stored
     * fallback exception and applying load options on success.
     */
    static class BuiltInBundleLoadCallback implements MachBundleManager.Callback {

        public final MPBundleLoadParams loadParams;

        public final MachBundleManager.LoadCallback loadCallback;

        public final String bundleName;

        public final String bundleId;

        public final CacheException fallbackException;

        public BuiltInBundleLoadCallback(MPBundleLoadParams mPBundleLoadParams, MachBundleManager.LoadCallback loadCallback, String bundleName, String bundleId, CacheException cacheException) {
            this.loadParams = mPBundleLoadParams;
            this.loadCallback = loadCallback;
            this.bundleName = bundleName;
            this.bundleId = bundleId;
            this.fallbackException = cacheException;
        }

        @Override // com.sankuai.waimai.mach.manager.MachBundleManager.Callback
        public final void onFailure(@NonNull final CacheException cacheException) {
            // Failures go to ThreadUtil with false as the second argument, successes with true.
            ThreadUtil.runOnMainThread(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    if (BuiltInBundleLoadCallback.this.loadCallback != null) {
                        // 17903 means the store had nothing, so the caller hears the stored
                        // exception; any other code is logged with the bundle id and its
                        // description, then passed on.
                        if (cacheException.code == 17903) {
                            BuiltInBundleLoadCallback.this.loadCallback.onFailure(BuiltInBundleLoadCallback.this.fallbackException);
                            return;
                        }
                        MPLog.logAndReport(new StringBuilder("内置bundle加载失败！！！").append(BuiltInBundleLoadCallback.this.bundleId).append(cacheException.getDescription()).toString());
                        BuiltInBundleLoadCallback.this.loadCallback.onFailure(cacheException);
                    }
                }
            }, false);
        }

        @Override // com.sankuai.waimai.mach.manager.MachBundleManager.Callback
        public final void onSuccess(@NonNull final MachBundle machBundle) {
            ThreadUtil.runOnMainThread(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    MachBundle bundle = machBundle;
                    if (bundle instanceof MPBundle) {
                        // loadParams is read here before the callback check, so it must be
                        // non-null whenever a success can arrive, or this throws
                        // NullPointerException on the main thread.
                        bundle.ready = true;
                        ((MPBundle) bundle).loaded = BuiltInBundleLoadCallback.this.loadParams.options.enabled;
                        if (BuiltInBundleLoadCallback.this.loadCallback != null) {
                            MPLog.logAndReport(new StringBuilder("内置bundle加载成功～～").append(BuiltInBundleLoadCallback.this.bundleName).toString());
                            Objects.requireNonNull(BuiltInBundleLoadCallback.this.loadParams);
                            // No minimum version is set here, so this check never rejects the bundle
                            if (!TextUtils.isEmpty(null)) {
                                Objects.requireNonNull(BuiltInBundleLoadCallback.this.loadParams);
                                if (MPUtil.compareVersion(null, machBundle.getVersion()) == 1) {
                                    BuiltInBundleLoadCallback.this.loadCallback.onFailure(new CacheException(17806));
                                    return;
                                }
                            }
                            BuiltInBundleLoadCallback.this.loadCallback.onSuccess((MPBundle) machBundle);
                        }
                    } else {
                        // A non-MPBundle is logged with the bundle id and failed with 17806.
                        MPLog.logAndReport(new StringBuilder("加载内置bundle异常！！！").append(BuiltInBundleLoadCallback.this.bundleId).toString());
                        MachBundleManager.LoadCallback loadCallback = BuiltInBundleLoadCallback.this.loadCallback;
                        if (loadCallback != null) {
                            loadCallback.onFailure(new CacheException(17806));
                        }
                    }
                }
            }, true);
        }
    }

    /**
     * Forwards a load result to a Callback only if the shared flags show the wait has not already
     * been given up.
     */
    static class TimedLoadBundleListener implements LoadBundleListener {

        // [0]: timed out, [1]: load finished
        public final boolean[] loadFlags;

        public final String bundleName;

        public final MachBundleManager.Callback callback;

        public final _BundleManager bundleManager;

        public TimedLoadBundleListener(_BundleManager _bundlemanager, boolean[] loadFlags, String bundleName, MachBundleManager.Callback callback) {
            this.bundleManager = _bundlemanager;
            this.loadFlags = loadFlags;
            this.bundleName = bundleName;
            this.callback = callback;
        }

        @Override // com.sankuai.waimai.mach.container.LoadBundleListener
        public final void onFailure(@NonNull LoadException loadException) {
            boolean[] flags = this.loadFlags;
            if (flags[0]) {
                return;
            }
            // Set before the callback runs, so code reading the array already sees the load as
            // finished while the callback is still running.
            flags[1] = true;
            // Removes the name from loadingNames on failure as loadLocalBundle's finally does.
            this.bundleManager.onLoadFinished(this.bundleName);
            _MFuncLog.logInfo("asyncLoadBundleById | 模板信息为空触发 checkupdate 接口 | 模板加载失败");
            MachBundleManager.Callback callback = this.callback;
            if (callback != null) {
                // Converted through toCacheException, so a LoadException with code 0 reaches the
                // callback as 17806.
                callback.onFailure(this.bundleManager.toCacheException(loadException));
            }
        }

        @Override // com.sankuai.waimai.mach.container.LoadBundleListener
        public final void onSuccess(@NonNull MachBundle machBundle) {
            boolean[] flags = this.loadFlags;
            if (flags[0]) {
                return;
            }
            flags[1] = true;
            _MFuncLog.logInfo("asyncLoadBundleById | 模板信息为空触发 checkupdate 接口 | 模板加载成功");
            // Removes the name from loadingNames before the callback, as on the failure path.
            this.bundleManager.onLoadFinished(this.bundleName);
            MachBundleManager.Callback callback = this.callback;
            if (callback != null) {
                callback.onSuccess(machBundle);
            }
        }
    }
}
