/*
 * Coordinates fetching of named remote configs. Controllers register into metaMap, and requests
 * pass through dispatch. During launch, requests are held in pendingRequests and flushed in two
 * timed batches; after that, each request goes straight to the worker pool. A poll timer
 * re-requests stale entries. Results are applied from cache or network and handed to the config
 * callbacks on the callback pool. The collaborators (syncManager, serviceController, sharkPushMgr)
 * are only built inside the worker task that onInit starts, so onInit must run before any fetch,
 * poll or getService call.
 */
package com.meituan.android.common.horn2;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.meituan.android.common.horn.BlobCallback;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.common.horn.Inner;
import com.meituan.android.common.horn.extra.lifecycle.ILifecycleListener;
import com.meituan.android.common.horn.extra.monitor.IHornMonitorService;
import com.meituan.android.common.horn.extra.sharkpush.ISharkPushService;
import com.meituan.android.common.horn.log.TraceLog;
import com.meituan.android.common.horn.log.TraceLogNode;
import com.meituan.android.common.horn2.bean.HornRefactorConfig;
import com.meituan.android.common.horn2.storage.FileLocalStorage;
import com.meituan.android.common.horn2.storage.ILocalStorage;
import com.meituan.android.common.horn2.storage.StorageBean;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.ProcessUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Receives the timer callbacks (first batch, second batch, poll) and the app lifecycle events, and
 * keeps per-key state in HornMeta objects.
 */
public class HornManager implements TimerController.TimerListener, ILifecycleListener {

    /**
     * Stays null until the worker task started by onInit builds it; the batch, poll and fetch
     * paths all dereference it without a check.
     */
    @VisibleForTesting
    public HornSyncManager syncManager;
    @VisibleForTesting
    public HornServiceController serviceController;
    @VisibleForTesting
    public SharkPushMgr sharkPushMgr;

    /**
     * Runs ApplyResultTask, so config callbacks never run on the worker or timer threads.
     */
    public final ExecutorService callbackExecutor;
    public final ExecutorService workerExecutor;

    /**
     * Null until init finishes; every logging and sampling path checks for null and does nothing
     * before then.
     */
    public IHornMonitorService monitorService;

    /**
     * dispatch adds under the read lock, and the batch callbacks swap the queue under the write
     * lock, so no add can land in a queue that has already been copied out.
     */
    public final ReentrantReadWriteLock queueLock = new ReentrantReadWriteLock();
    /**
     * Non-null until onSecondBatch sets it to null; a null value means launch batching is over and
     * requests run at once.
     */
    @GuardedBy("mLaunchLock")
    public ConcurrentLinkedQueue pendingRequests = new ConcurrentLinkedQueue();
    /**
     * Maps a controller name to its HornMeta; entries are only added, through putIfAbsent in
     * registerController.
     */
    public final ConcurrentHashMap metaMap = new ConcurrentHashMap();
    /**
     * Set true at the very end of onSecondBatch, even if shark push setup failed.
     */
    public static volatile boolean secondBatchDone = false;
    /**
     * Cleared by the first foreground or background event; shouldSkipRequest reads it.
     */
    public boolean launching = true;
    public final Random random = new Random();
    public final ILocalStorage localStorage;
    /**
     * Its queued tasks are drained on the calling thread at the start of both fetch paths.
     */
    public final ActionScheduler actionScheduler = new ActionScheduler();
    public final HornInnerReporter reporter = new HornInnerReporter("manager", 4);

    /**
     * Both pools are fixed at 10 threads.
     */
    public HornManager(@NonNull ILocalStorage localStorage) {
        this.localStorage = localStorage;
        callbackExecutor = Jarvis.newFixedThreadPool("horn-callback", 10);
        workerExecutor = Jarvis.newFixedThreadPool("horn-worker", 10);
    }

    /**
     * Registers for lifecycle events only when the context is an Application; other contexts never
     * receive onForeground or onBackground, so launching stays true for them.
     */
    @Override
    public final void onInit() {
        Context context = InnerHorn.appContext;
        if (context instanceof Application) {
            InnerHorn.getConfiguration().lifecycleService().register(((Application) context), this);
        }
        localStorage.initContext(InnerHorn.appContext);
        workerExecutor.execute(new Runnable() {
            @Override
            public void run() {
                monitorService = InnerHorn.getConfiguration().getMonitorService();
                Inner.monitorService = monitorService;
                TraceLog traceLog = new TraceLog(TraceLogNode.SDK_INIT);
                traceLog.type = "inner_logic";
                Inner.log(traceLog.toString());
                // The sync manager is built before the controllers and timer that use it, and the
                // timer is the last thing created, so no timer callback can see null
                // collaborators.
                syncManager = new HornSyncManager(HornManager.this, localStorage, InnerHorn.getConfiguration().getSyncService());
                if (localStorage instanceof FileLocalStorage) {
                    ((FileLocalStorage) localStorage).monitorService = monitorService;
                }
                serviceController = new HornServiceController(HornManager.this, localStorage);
                sharkPushMgr = new SharkPushMgr(HornManager.this, InnerHorn.appContext);
                TimerController timerController = new TimerController(HornManager.this);
                // The offset shifts both batches equally, so the second batch always runs 4
                // seconds after the first; with offset 0 they run at 6 s and 10 s, and with offset
                // 2 at 4 s and 8 s.
                int firstBatchDelay = 6 - InnerHorn.getConfiguration().launchDelayOffset();
                int secondBatchDelay = 10 - InnerHorn.getConfiguration().launchDelayOffset();
                ScheduledExecutorService scheduler = timerController.scheduler;
                FirstBatchRunnable firstBatchTask = new FirstBatchRunnable(timerController);
                TimeUnit unit = TimeUnit.SECONDS;
                scheduler.schedule(firstBatchTask, firstBatchDelay, unit);
                timerController.scheduler.schedule(new SecondBatchRunnable(timerController), secondBatchDelay, unit);
            }
        });
    }

    /**
     * Lazily creates one service per channel with double-checked locking on the controller's
     * monitor; requires onInit's worker task to have set serviceController.
     */
    @NonNull
    public final HornService getService(boolean useNewChannel) {
        HornServiceController controller = serviceController;
        HornService service;
        if (useNewChannel) {
            if (controller.hornNewService == null) {
                synchronized (controller) {
                    if (controller.hornNewService == null) {
                        controller.hornNewService = controller.createService(HornService.class, true, true);
                    }
                }
            }
            service = controller.hornNewService;
        } else {
            if (controller.hornSecondaryService == null) {
                synchronized (controller) {
                    if (controller.hornSecondaryService == null) {
                        controller.hornSecondaryService = controller.createService(HornService.class, true, false);
                    }
                }
            }
            service = controller.hornSecondaryService;
        }
        return service;
    }

    /**
     * Unknown keys and metas without a controller are ignored silently; during launch, the request
     * is queued rather than fetched.
     */
    public final void onSharkPush(@NonNull final String key) {

        TraceLog traceLog = new TraceLog(TraceLogNode.SHARK_PUSH_RECEIVE);
        traceLog.type = key;
        Inner.log(traceLog.toString());

        HornMeta meta = (HornMeta) metaMap.get(key);
        if (meta == null) {
            return;
        }

        HornConfigController controller;
        synchronized (meta) {
            controller = meta.controller;
        }

        if (controller == null) {
            return;
        }
        // Push-triggered requests are async, so the callback is delivered, and they bypass
        // interception.
        HornConfigRequest request = new HornConfigRequest(controller);
        request.source = "sharkpush";
        request.async = true;
        request.allowIntercept = false;
        dispatch(request);
    }

    /**
     * Binds a controller to its key's HornMeta; the preload callback never replaces a controller
     * already bound to an existing meta.
     */
    public final void registerController(HornConfigController controller) {
        HornMeta meta = (HornMeta) metaMap.get(controller.name);
        if (meta != null) {
            // skip preload callback
            if (controller.callback != InnerHorn.preloadCallback) {
                meta.setController(controller);
            }

        } else {
            // The new meta is bound before publication, so any thread that reads it from metaMap
            // sees a controller.
            meta = new HornMeta(controller.name);
            meta.setController(controller);
            HornMeta existing;
            // firstRegister is set only for the thread whose putIfAbsent won; if two threads
            // register the same name at once, the loser binds to the winner's meta.
            synchronized (controller) {
                existing = (HornMeta) metaMap.putIfAbsent(controller.name, meta);
                if (existing == null) {
                    controller.firstRegister = true;
                }
            }
            if (existing != null && controller.callback != InnerHorn.preloadCallback) {
                existing.setController(controller);
            }
        }
    }


    public final boolean isDebugType(@NonNull String appKey) {
        return localStorage.debugTypes().contains(appKey);
    }

    /**
     * Any lifecycle event ends the launch phase.
     */
    @Override
    public final void onForeground() {
        launching = false;
    }

    @Override
    public final void onBackground() {
        launching = false;
    }

    /**
     * Storage is initialised before the first requests are flushed; the queue is replaced with an
     * empty one, not null, so requests dispatched from now on wait for the second batch.
     */
    @Override
    public final void onFirstBatch() {
        localStorage.initStorage();

        Lock lock = queueLock.writeLock();
        lock.lock();
        ConcurrentLinkedQueue tmpQueue;
        try {
            tmpQueue = pendingRequests;
            pendingRequests = new ConcurrentLinkedQueue();
        } finally {
            lock.unlock();
        }
        // The copy is made outside the lock; that is valid because no reader can still be adding
        // to the old queue once the write lock has been taken.
        List<HornConfigRequest> firstBatch = new ArrayList<>(tmpQueue);

        sampleMonitor(firstBatch);

        fetchBatch(firstBatch, "FirstBatch");
    }

    /**
     * After the swap to null, every later dispatch goes straight to the worker pool.
     */
    @Override
    public final void onSecondBatch() {
        Lock lock = queueLock.writeLock();
        lock.lock();
        ConcurrentLinkedQueue tmpQueue;
        try {
            tmpQueue = pendingRequests;
            pendingRequests = null;
        } finally {
            lock.unlock();
        }
        List<HornConfigRequest> secondBatch = new ArrayList<>(tmpQueue);
        sampleMonitor(secondBatch);

        fetchBatch(secondBatch, "SecondBatch");

        // The sync manager is told launch is done only after the second batch has been handed off.
        syncManager.launchDone();
        SharkPushMgr pushMgr = sharkPushMgr;
        // Unlocked check first, then a recheck under the manager's monitor, so push registration
        // happens at most once and only in the main process.
        if (ProcessUtils.isMainProcess(pushMgr.context) && !pushMgr.running) {
            synchronized (pushMgr) {
                if (!pushMgr.running) {
                    boolean success;
                    if (ProcessUtils.isMainProcess(pushMgr.context)) {
                        ISharkPushService service = InnerHorn.getConfiguration().getSharkPushService();
                        success = false;
                        if (service == null) {
                            System.out.println("Horn.config.sharkPushService() is null, sharkPush init failed.");
                        } else {
                            try {
                                service.init(pushMgr.context);
                                // The manager itself is registered as the push listener for both
                                // topics.
                                service.registerPush("horn_single|horn_multiple", pushMgr);
                                success = true;
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        success = true;
                    }
                    // running stays false when the service is missing or init throws.
                    if (success) {
                        pushMgr.running = true;
                    }
                }
            }
        }
        secondBatchDone = true;
    }

    /**
     * First waits out any remaining sync-failure backoff, then collects stale entries and fetches
     * them as one batch.
     */
    @Override
    public final void onPoll() {
        // 尝试等待重试间隔
        long lastSyncFailTimeMills = syncManager.getAndResetLastSyncFailTime();
        // Example: with a 30000 ms interval and a failure 10000 ms ago, the poll sleeps 20000 ms
        // first; an interrupt just ends the wait early.
        if (lastSyncFailTimeMills > 0) {
            long syncFailInterval = syncManager.syncFailInterval;
            if (syncFailInterval > 0) {
                long pastTime = System.currentTimeMillis() - lastSyncFailTimeMills;
                if (pastTime > 0 && pastTime < syncFailInterval) {
                    try {
                        Thread.sleep(syncFailInterval - pastTime);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
        List<HornConfigRequest> needRequest = new ArrayList<>();
        long currentTime = SystemClock.elapsedRealtime();
        // Entries served by a working sync are skipped; only unsynced or sync-failed keys are
        // polled.
        for (Object value: metaMap.values()) {
            HornMeta meta = (HornMeta) value;
            // 未走配置同步或配置同步失败时才轮询
            if (syncManager.useSync(meta.key) && !syncManager.isSyncFailed(meta.key)) {
                continue;
            }
            HornConfigController controller = null;
            // Lock order is meta, then controller, matching setController.
            synchronized (meta) {
                HornConfigController current = meta.controller;
                if (current != null) {
                    boolean registered;
                    synchronized (current) {
                        registered = current.registered;
                    }
                    if (!registered) {
                        boolean firstRegister;
                        synchronized (current) {
                            firstRegister = current.serverConfirmTime == 0L && !current.registered;
                        }
                        // A controller is picked if it has never been server-confirmed, or if
                        // markFetched set the sentinel 1.
                        if (firstRegister || meta.lastRequestTime == 1L) {
                            controller = meta.controller;
                        } else {
                            long lastRequestTime = meta.lastRequestTime;
                            long intervalMinutes = meta.intervalMinutes;
                            // Otherwise the interval must have passed: intervalMinutes 5 means
                            // more than 300000 ms since the last request; an interval of 0
                            // disables this case.
                            if (intervalMinutes > 0 && currentTime - lastRequestTime > intervalMinutes * 60L * 1000L) {
                                controller = meta.controller;
                            }
                        }
                    }
                }
            }

            if (controller != null) {
                synchronized (controller) {
                    controller.pollTimes++;
                }
                HornConfigRequest request = new HornConfigRequest(controller);
                request.source = "poll";
                boolean noConfigApplied;
                // With neither a server confirmation nor a cache applied yet, the request is async
                // so the caller gets a callback.
                synchronized (controller) {
                    noConfigApplied = controller.serverConfirmTime <= 0L && controller.cacheTime == 0L;
                }
                if (noConfigApplied) {
                    request.async = true;
                }
                needRequest.add(request);
            }
        }

        if (!needRequest.isEmpty()) {
            fetchBatch(needRequest, "poll");
        }
    }


    /**
     * Forwards the change map only for app keys the monitor wants; nothing is sent before init.
     */
    public final void monitorChange(@NonNull MonitorRecord record) {
        if (monitorService == null) {
            return;
        }
        if (monitorService.shouldMonitorChange(record.changeAppKey)) {
            monitorService.onConfigChange(record.getChangeHornMap());
        }

    }

    /**
     * A sample value of 0 or less skips marking the whole batch. A request whose resetParams
     * throws is reported and left unmarked, but it stays in the list and is still fetched.
     */
    public final void sampleMonitor(@NonNull List<HornConfigRequest> firstBatch) {
        if (monitorService == null) {
            return;
        }

        long sample = monitorService.sampleForController();
        if (sample <= 0) {
            return;
        }
        for (HornConfigRequest request : firstBatch) {
            try {
                request.controller.resetParams();
            } catch (Throwable e) {
                reporter.reportError(new RuntimeException(request.controller.name, e));
                continue;
            }
            markSample(request, sample);
        }
    }

    /**
     * Queues the request during launch, otherwise runs it on the worker pool. The unlocked null
     * check is a fast path, and it is rechecked under the read lock.
     */
    public final void dispatch(@NonNull final HornConfigRequest request) {
        // 如果没有走完二三批，先加入队列
        if (pendingRequests != null) {
            Lock lock = queueLock.readLock();
            lock.lock();
            try {
                if (pendingRequests != null) {
                    pendingRequests.add(request);
                    return;
                }
            } finally {
                lock.unlock();
            }
        }
        // Errors are wrapped with the controller name and reported, so one bad request does not
        // kill the worker.
        workerExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (monitorService != null) {
                    markSample(request, monitorService.sampleForController());
                }
                try {
                    request.controller.resetParams();
                    fetch(HornManager.this, request);
                } catch (Throwable e) {
                    reporter.reportError(new RuntimeException(request.controller.name, e));
                }
            }
        });

    }

    /**
     * Splits requests between real network fetches and config sync, then fetches the real ones in
     * one batch call.
     */
    @WorkerThread
    public final void fetchBatch(@NonNull List<HornConfigRequest> requests, final String triggerSource) {
        TraceLogNode logNode = TraceLogNode.MERGE_FETCH;
        // Pending scheduler tasks run first on this thread, even when the request list is empty.
        while (true) {
            Runnable task = (Runnable) actionScheduler.tasks.poll();
            if (task == null) {
                break;
            }
            task.run();
        }
        if (requests.isEmpty()) {
            return;
        }
        List<HornConfigRequest> realFetchRequests = new ArrayList<>();
        boolean isPoll = TextUtils.equals("poll", triggerSource);
        HornRefactorConfig horn = HornRefactorConfig.getConfig();
        boolean isOpenPushPull = horn != null && horn.isEnablePushPullStrategy();
        for (final HornConfigRequest request : requests) {
            // Poll batches never use sync, so polled keys always hit the network.
            if (syncManager.useSync(request.controller.name) && !isPoll) {
                if (isOpenPushPull) {
                    logWithTrigger(logNode, request, triggerSource);
                    realFetchRequests.add(request);
                }
                // 配置真实请求和配置同步
                logWithTrigger(TraceLogNode.MERGE_FETCH_SYNC, request, triggerSource);
                // The runnable is the fallback the sync manager may run; it fetches the single
                // request with its source prefixed, e.g. "sharkpush" becomes "backup-sharkpush".
                syncManager.asyncRequest(request, new Runnable() {
                    @Override
                    public void run() {
                        logWithTrigger(TraceLogNode.MERGE_FETCH_SYNC_BACKUP, request, triggerSource);
                        try {
                            request.source = "backup-" + request.source;
                            serviceController.fetchSingle(request);
                        } finally {
                            request.cancel();
                        }
                    }
                });
            } else {
                logWithTrigger(logNode, request, triggerSource);
                realFetchRequests.add(request);
            }
        }

        // Runs whether or not anything was synced.
        syncManager.forceFetcherSchedule();

        // When nothing needs a real fetch, the method returns here and no request is cancelled.
        if (realFetchRequests.isEmpty()) {
            return;
        }
        try {
            serviceController.fetchBatch(realFetchRequests, triggerSource, isPoll);
        } finally {
            // Cancels every request in the input list, including those also sent to sync, not only
            // the real fetches.
            for (HornConfigRequest request : requests) {
                request.cancel();
            }
        }

    }

    /**
     * Single-request version of fetchBatch, used by dispatch. With push-pull enabled a synced key
     * is fetched directly and also sent to sync, reusing the same request object after it was
     * cancelled.
     */
    public static void fetch(HornManager manager, HornConfigRequest request) {
        TraceLogNode logNode = TraceLogNode.SINGLE_FETCH;
        ActionScheduler scheduler = manager.actionScheduler;
        while (true) {
            Runnable task = (Runnable) scheduler.tasks.poll();
            if (task == null) {
                break;
            }
            task.run();
        }
        // 走配置请求与配置同步
        if (manager.syncManager.useSync(request.controller.name)) {
            HornRefactorConfig horn = HornRefactorConfig.getConfig();
            boolean isOpenPushPull = horn != null && horn.isEnablePushPullStrategy();
            if (isOpenPushPull) {
                manager.logRequest(logNode, request);
                try {
                    manager.serviceController.fetchSingle(request);
                } finally {
                    request.cancel();
                }
            }

            // 配置同步
            manager.logRequest(TraceLogNode.SINGLE_FETCH_SYNC, request);
            // SingleBackupTask is the fallback the sync manager may run.
            manager.syncManager.asyncRequest(request, new SingleBackupTask(manager, request));
        } else {
            // 不走配置同步
            manager.logRequest(logNode, request);
            try {
                manager.serviceController.fetchSingle(request);
            } finally {
                request.cancel();
            }
        }
    }

    /**
     * Decides once per key whether it is sampled, then records a mark time once per controller.
     */
    public final void markSample(HornConfigRequest request, long sample) {
        HornMeta meta = (HornMeta) metaMap.get(request.controller.name);
        if (meta == null) {
            return;
        }
        if (meta.sampled == null) {
            synchronized (meta) {
                if (meta.sampled == null) {
                    // 配置同步不走抽样
                    if (syncManager.useSync(meta.key)) {
                        meta.sampled = Boolean.TRUE;
                    } else {
                        // The sample is out of 100000: a sample of 500 samples about 0.5% of keys.
                        // A sample of 0 always gives false, and that choice is permanent for the
                        // meta.
                        meta.sampled = random.nextInt(100000) < sample;
                    }
                }
            }
        }
        // Unboxing is safe here, because the block above always leaves sampled non-null.
        if (meta.sampled) {
            HornConfigController controller = request.controller;
            synchronized (controller) {
                if (controller.markTime == 0L) {
                    controller.markTime = SystemClock.elapsedRealtime();
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("step", "mark");
                    map.put("serverConfirmMs", controller.serverConfirmTime);
                    controller.reportStep(map);
                }
            }
        }
    }

    /**
     * Applies a stored config. quotes marks a not-modified response, which only refreshes the poll
     * interval and confirms the cached version; otherwise async requests record first-cache
     * timing. The callback is delivered only when the request is async.
     */
    public final void applyFromCache(@NonNull MonitorRecord record, @NonNull HornConfigRequest request, boolean quotes) {
        HornConfigController controller = request.controller;
        StorageBean storageBean = localStorage.loadConfig(controller.name, 0);
        // With no cached config, neither branch runs, but the trace log and any async callback
        // still follow, with a null customer string.
        if (storageBean.horn != null) {
            if (quotes) {
                HornMeta meta = (HornMeta) metaMap.get(controller.name);
                if (meta != null) {
                    long pollDuration = storageBean.pollDuration;
                    synchronized (meta) {
                        meta.intervalMinutes = pollDuration;
                    }
                }
                controller.onServerConfirm(true, storageBean.version);
            } else if (request.async) {
                long version = storageBean.version;
                synchronized (controller) {
                    // Cache timing is recorded only once, and only before any server confirmation.
                    if (controller.cacheTime == 0L && controller.serverConfirmTime <= 0L) {
                        controller.cacheTime = SystemClock.elapsedRealtime();
                        if (controller.markTime != 0L) {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("step", "onlyCache");
                            map.put("sub_register", controller.cacheTime - controller.registerTime);
                            map.put("sub_mark", controller.cacheTime - controller.markTime);
                            map.put("version", version);
                            controller.reportStep(map);
                        }
                    }
                }
            }
        }

        TraceLog traceLog = new TraceLog(TraceLogNode.APPLY_FROM_CACHE);
        traceLog.type = storageBean.appKey;
        traceLog.addExtra("version", storageBean.version);
        traceLog.addExtra("eTag", storageBean.etag);
        traceLog.addExtra("oldDomain", storageBean.oldDomain);
        traceLog.addExtra("is304", quotes);
        traceLog.addExtra("dispatchCallback", request.async);
        traceLog.addExtra("callback", controller.callback.hashCode());
        traceLog.addExtra("mode", record.mode);
        traceLog.addExtra("source", record.source);
        traceLog.addExtra("customParams", controller.queryString);
        Inner.log(traceLog.toString());

        if (request.async) {
            record.newETag = storageBean.etag;
            record.setNewVersion(storageBean.version);
            String horn = storageBean.customer;
            // The result is false when the stored config is over time.
            boolean result = !storageBean.overTime;
            callbackExecutor.execute(new ApplyResultTask(this, controller, record, result, horn));
        }

    }

    /**
     * Always delivers a callback, unlike applyFromCache, and refreshes the key's poll interval
     * from the response.
     */
    public final void applyFromNet(@NonNull StorageBean storageBean, @NonNull MonitorRecord record, @NonNull HornConfigController controller) {
        record.newETag = storageBean.etag;
        record.setNewVersion(storageBean.version);

        HornMeta meta = (HornMeta) metaMap.get(storageBean.appKey);
        if (meta != null) {
            long pollDuration = storageBean.pollDuration;
            synchronized (meta) {
                meta.intervalMinutes = pollDuration;
            }
        }

        TraceLog traceLog = new TraceLog(TraceLogNode.APPLY_FROM_NET);
        traceLog.type = storageBean.appKey;
        traceLog.addExtra("version", storageBean.version);
        traceLog.addExtra("eTag", storageBean.etag);
        traceLog.addExtra("oldDomain", storageBean.oldDomain);
        traceLog.addExtra("mode", record.mode);
        traceLog.addExtra("source", record.source);
        traceLog.addExtra("customParams", controller.queryString);
        traceLog.addExtra("callback", controller.callback.hashCode());
        Inner.log(traceLog.toString());

        controller.onServerConfirm(false, storageBean.version);
        String horn = storageBean.customer;
        boolean result = !storageBean.overTime;
        callbackExecutor.execute(new ApplyResultTask(this, controller, record, result, horn));
    }

    /**
     * Returns true when the network request can be skipped for this key.
     */
    public final boolean shouldSkipRequest(@NonNull StorageBean storageBean, @NonNull MonitorRecord record) {

        // Debug configs always skip the request.
        if (storageBean.debug != null) {
            return true;
        }

        // 之前无数据，不拦截
        if (storageBean.horn == null) {
            return false;
        }

        HornMeta meta = (HornMeta) metaMap.get(storageBean.appKey);

        if (meta == null) {
            return false;
        }

        long currentTime = SystemClock.elapsedRealtime();

        long lastRequestTime;

        // Only non-main processes read the persisted time, so they share the last request time
        // written by other processes.
        if (ProcessUtils.isMainProcess(InnerHorn.appContext)) {
            lastRequestTime = 0;
        } else {
            lastRequestTime = localStorage.lastRequestMs(storageBean.appKey);
        }

        synchronized (meta) {
            meta.lastRequestTime = Math.max(lastRequestTime, meta.lastRequestTime);

            // Zero means never requested here. The time is stamped now, and the request is skipped
            // only during launch when storage reports a launch exception.
            if (meta.lastRequestTime == 0) {
                meta.lastRequestTime = currentTime;
                localStorage.setLastRequestMs(storageBean.appKey, currentTime);
                return launching && localStorage.isLaunchException();
            }
            // Example: cacheDuration 10 gives 600000 ms; a request 200000 ms ago is skipped, while
            // one 700000 ms ago is allowed and restamped.
            if (currentTime - meta.lastRequestTime < ((long) storageBean.cacheDuration) * 60 * 1000) {
                return true;
            }

            meta.lastRequestTime = currentTime;
            localStorage.setLastRequestMs(storageBean.appKey, currentTime);
            return false;
        }
    }

    /**
     * Stamps now both in memory and in storage, keyed by app key.
     */
    public final void updateLastRequest(@NonNull String appKey) {
        HornMeta meta = (HornMeta) metaMap.get(appKey);
        if (meta == null) {
            return;
        }
        long lastReqTime = meta.lastRequestTime = SystemClock.elapsedRealtime();
        localStorage.setLastRequestMs(appKey, lastReqTime);
    }

    /**
     * Dropped silently while monitorService is null.
     */
    public final void logRequest(@NonNull TraceLogNode node, @NonNull HornConfigRequest request) {
        if (monitorService != null) {
            TraceLog be = new TraceLog(node);
            be.type = request.controller.name;
            be.addExtra("source", request.source);
            monitorService.log(be.toString());
        }
    }

    public final void logWithTrigger(@NonNull TraceLogNode node, @NonNull HornConfigRequest request, String triggerSource) {
        if (monitorService != null) {
            TraceLog be = new TraceLog(node);
            be.type = request.controller.name;
            be.addExtra("source", request.source);
            be.addExtra("triggerSource", triggerSource);
            monitorService.log(be.toString());

        }
    }

    /**
     * The value 1 rather than 0 keeps shouldSkipRequest out of its never-requested branch.
     */
    public final void markFetched(@NonNull HornConfigRequest request) {
        HornMeta meta = (HornMeta) metaMap.get(request.controller.name);
        if (meta == null) {
            return;
        }
        synchronized (meta) {
            // 1 marks the meta so that the next poll requests it
            meta.lastRequestTime = 1L;
        }
    }

    /**
     * Sync fallback for a single request: fetches it directly with a "backup-" source prefix and
     * always cancels it afterwards.
     */
    private static class SingleBackupTask implements Runnable {
        private final HornManager manager;
        private final HornConfigRequest request;

        SingleBackupTask(HornManager manager, HornConfigRequest request) {
            this.manager = manager;
            this.request = request;
        }

        @Override
        public void run() {
            manager.logRequest(TraceLogNode.SINGLE_FETCH_SYNC_BACKUP, request);
            try {
                request.source = "backup-" + request.source;
                manager.serviceController.fetchSingle(request);
            } finally {
                request.cancel();
            }
        }
    }

    /**
     * Delivers one config result to its controller's callback on the callback pool, then reports
     * the change.
     */
    private static class ApplyResultTask implements Runnable {
        private final HornManager manager;
        private final HornConfigController controller;
        private final MonitorRecord record;
        private final boolean result;
        private final String config;

        ApplyResultTask(HornManager manager, HornConfigController controller, MonitorRecord record,
                             boolean result, String config) {
            this.manager = manager;
            this.controller = controller;
            this.record = record;
            this.result = result;
            this.config = config;
        }

        @Override
        public void run() {
            String config = this.config;
            try {
                // callbackCost is measured from registration, and only when a register time
                // exists.
                if (controller.registerTime != 0L) {
                    record.callbackCost = SystemClock.elapsedRealtime() - controller.registerTime;
                }
                // A null config or the text "null" reaches callbacks as an empty string.
                if (config == null || "null".equals(config)) {
                    config = "";
                }
                HornCallback callback = controller.callback;
                // The placeholder callback is not invoked; the record notes the absence instead.
                if (callback == HornConfigController.EMPTY_CALLBACK) {
                    record.errorMsg = "callback is null";
                } else if (callback instanceof BlobCallback) {
                    // blob configs carry a file reference that is resolved to a local path
                    if (!TextUtils.isEmpty(config) && config.contains("horn-file-protocol-")) {
                        // A successful file reference is resolved to a local path; if resolution
                        // returns no existing file, no callback is made. A failed one passes the
                        // raw string.
                        if (!TextUtils.isEmpty(config) && result) {
                            File file = InnerHorn.localStorage.fetchOrDownloadBlob(config, controller.name, true);
                            if (file != null && file.exists()) {
                                controller.callback.onChanged(true, file.getAbsolutePath());
                            }
                        } else {
                            controller.callback.onChanged(result, config);
                        }
                    } else {
                        controller.callback.onChanged(result, config);
                    }
                } else {
                    controller.callback.onChanged(result, config);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                record.errorMsg = e.getMessage();
            }
            // Runs after the callback even when it threw; the exception message was stored on the
            // record.
            manager.monitorChange(record);
        }
    }

}
