/*
 * Routes Horn config requests for selected types through a push-based sync channel, and sends
 * every other type straight back to its callback. asyncRequest keeps one SyncStatus per type,
 * created on first use, and enqueues the request there. Each SyncStatus starts a sync client on
 * first use, then moves through its states as the sync service calls back. Requests that need a
 * network pull join the shared HornSyncFetcher queue, which is drained by forceFetcherSchedule or
 * launchDone, or at once by enqueueFetch after launchDone has set keepFetching. The set of sync
 * types is parsed lazily from the cached "horn_refactor" config on the first isSyncConfig call.
 */
package com.meituan.android.common.horn2;

import android.text.TextUtils;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.meituan.android.common.horn.Inner;
import com.meituan.android.common.horn.extra.sync.ISyncCallback;
import com.meituan.android.common.horn.extra.sync.ISyncClient;
import com.meituan.android.common.horn.extra.sync.ISyncService;
import com.meituan.android.common.horn.extra.uuid.IUUIDService;
import com.meituan.android.common.horn.log.TraceLog;
import com.meituan.android.common.horn.log.TraceLogNode;
import com.meituan.android.common.horn2.bean.HornRefactorConfig;
import com.meituan.android.common.horn2.storage.ILocalStorage;
import com.meituan.android.common.horn2.storage.StorageBean;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.ProcessUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

public class HornSyncManager implements ISyncManager {
    public final HornManager hornManager;
    public final ILocalStorage localStorage;
    public final ISyncService syncService;
    /**
     * Read once in the constructor. When true, several paths stop applying the cached config and
     * stop logging per request.
     */
    public final boolean enablePushPullStrategy;
    public HornSyncFetcher fetcher;

    /**
     * A null value means the config has not been parsed yet, and isSyncConfig parses it lazily.
     * True means every type syncs except those in the blacklist; false means only the types listed
     * in syncConfigs sync.
     */
    public volatile Boolean syncDefaultSwitch;
    /**
     * Chooses the onBeginSyncFailed path. When true, the status is marked failed and the cache is
     * applied. When false, the callbacks run so the caller can fall back.
     */
    public volatile boolean syncDowngradeSwitch = false;

    /**
     * Allowlist used only while syncDefaultSwitch is false; it stays null when the config has no
     * "sync_configs" array.
     */
    @GuardedBy("this")
    @VisibleForTesting
    public volatile HashSet syncConfigs = null;

    /**
     * Blacklist used only while syncDefaultSwitch is true; a null value excludes no type.
     */
    @GuardedBy("this")
    @VisibleForTesting
    public volatile HashSet syncConfigsBlacklist = null;

    /**
     * Maps a config type to its SyncStatus, filled by asyncRequest under this object's lock so
     * that each type gets one instance.
     */
    @VisibleForTesting
    public final ConcurrentHashMap syncStatuses = new ConcurrentHashMap();

    /**
     * Set by onBeginSyncFailed and cleared by getAndResetLastSyncFailTime, so 0 means no begin
     * failure since the last read.
     */
    public final AtomicLong lastSyncFailTime = new AtomicLong(0);
    /**
     * Taken from "sync_fail_interval", with 0 when the key is absent or parsing failed first.
     */
    public long syncFailInterval = 0;

    public HornSyncManager(@NonNull HornManager hornManager,
                           @NonNull ILocalStorage localStorage,
                           @Nullable ISyncService syncService) {
        this.hornManager = hornManager;
        this.localStorage = localStorage;
        this.fetcher = new HornSyncFetcher(new HornServiceController(hornManager, localStorage));
        this.syncService = syncService;
        HornRefactorConfig refactorConfig = HornRefactorConfig.getConfig();
        // A missing refactor config leaves the push-pull strategy off.
        enablePushPullStrategy = refactorConfig != null && refactorConfig.isEnablePushPullStrategy();
    }

    /**
     * Parses the horn_refactor JSON. Only one of the two sets is filled, chosen by
     * sync_default_switch. For example,
     * {"sync_default_switch":true,"sync_configs_blacklist":["a"]} makes every type except "a"
     * sync. A null config sets the switch to false and reads nothing else.
     */
    @VisibleForTesting
    public final void parseSyncConfig(@Nullable String config) {
        TraceLog log = new TraceLog(TraceLogNode.INIT_SYNC_CONFIGS);
        log.type = "inner_logic";
        log.addExtra("horn_refactor", config);
        Inner.log(log.toString());
        if(config == null) {
            syncDefaultSwitch = false;
            return;
        }
        try {
            JSONObject json = new JSONObject(config);
            syncDefaultSwitch = json.optBoolean("sync_default_switch", false);
            if(syncDefaultSwitch) {
                JSONArray array = json.optJSONArray("sync_configs_blacklist");
                if(array != null) {
                    HashSet set = new HashSet();
                    for(int i = 0; i < array.length(); i++) {
                        set.add(array.getString(i));
                    }
                    syncConfigsBlacklist = set;
                }
            } else {
                JSONArray array = json.optJSONArray("sync_configs");
                if(array != null) {
                    HashSet set = new HashSet();
                    for(int i = 0; i < array.length(); i++) {
                        set.add(array.getString(i));
                    }
                    syncConfigs = set;
                }
            }

            boolean resyncSwitch = json.optBoolean("resync_switch", true);
            // resync_switch defaults to true and goes to the sync service unchanged.
            syncService.setReSyncSwitch(resyncSwitch);
            // sync_downgrade_switch defaults to true when the key is absent.
            syncDowngradeSwitch = json.optBoolean("sync_downgrade_switch", true);

            syncFailInterval = json.optLong("sync_fail_interval", 0);
        } catch (Throwable e) {
            // Any parse failure turns sync off by default, so from then on only a syncConfigs set
            // that was already assigned can select types.
            syncDefaultSwitch = false;
        }
    }

    /**
     * Types that do not use sync get their callback run at once. Sync types are queued on their
     * SyncStatus, which decides later whether to serve from storage, wait for sync, or fetch.
     */
    @Override
    public final void asyncRequest(@NonNull HornConfigRequest request, @NonNull Runnable callback) {
        String type = request.controller.name;
        if(!useSync(type)) {
            callback.run();
            return;
        }
        SyncStatus status = (SyncStatus) syncStatuses.get(type);
        // Double-checked creation under this object's lock keeps two threads from installing
        // separate statuses for one type.
        if(status == null) {
            synchronized (this) {
                status = (SyncStatus) syncStatuses.get(type);
                if(status == null) {
                    status = new SyncStatus(type);
                    syncStatuses.put(type, status);
                }
            }
        }
        // -1 marks a plain request with no target version, so enqueue never acks the sync client
        // for it.
        status.enqueue(request, -1L, callback);
    }

    @Override
    public final void forceFetcherSchedule() {
        // Fetching only happens in the main process and only when a sync service exists.
        if(syncService != null && ProcessUtils.isMainProcess(InnerHorn.appContext)) {
            fetcher.drainQueue();
        }
    }

    @Override
    public final boolean isSyncConfig(@NonNull String type) {
        if(syncDefaultSwitch == null) {
            synchronized (this) {
                // The second null check inside the lock makes the config parse at most once per
                // null state, even under concurrent callers.
                if(syncDefaultSwitch == null) {
                    String refactorConfigString = InnerHorn.getCachedConfig("horn_refactor");
                    parseSyncConfig(refactorConfigString);
                }
            }
        }

        // Unboxes the Boolean that parseSyncConfig has set. For example, with the switch off and
        // syncConfigs {"x"}, "x" returns true and "y" returns false.
        if(syncDefaultSwitch) {
            return syncConfigsBlacklist == null || !syncConfigsBlacklist.contains(type);
        } else {
            return syncConfigs != null && syncConfigs.contains(type);
        }
    }

    @Override
    public final boolean isSyncFailed(@NonNull String type) {
        if(syncService != null && ProcessUtils.isMainProcess(InnerHorn.appContext)) {
            SyncStatus status = (SyncStatus) syncStatuses.get(type);
            // A type that has never been requested has no status, and counts as not failed.
            if (status == null) {
                return false;
            }
            return status.isSyncFailed();
        }
        return false;
    }

    @Override
    public final void launchDone() {
        if(syncService != null && ProcessUtils.isMainProcess(InnerHorn.appContext)) {
            // keepFetching is set before draining so that any later enqueueFetch which makes the
            // queue non-empty drains it at once.
            fetcher.keepFetching = true;
            fetcher.drainQueue();
            // onPikeReady runs on the executor from Jarvis.obtainExecutor instead of the calling
            // thread.
            Jarvis.obtainExecutor().execute(new Runnable() {
                @Override
                public final void run() {
                    syncService.onPikeReady(InnerHorn.appContext);
                }
            });
        }
    }

    @Override
    public final boolean useSync(@NonNull String type) {
        // The cheap checks run first, so isSyncConfig, which may parse the config, runs only in
        // the main process with a sync service.
        return syncService != null && ProcessUtils.isMainProcess(InnerHorn.appContext) && isSyncConfig(type);
    }

    @Override
    public final long getAndResetLastSyncFailTime() {
        return lastSyncFailTime.getAndSet(0L);
    }

    @Override
    public final long getRequestMinIntervalAfterSyncFail() {
        return syncFailInterval;
    }

    /**
     * Pairs a request with its callback and the version it must reach. targetVersion is mutable
     * because checkHasCallback raises it to the highest value among pending requests.
     */
    @VisibleForTesting
    public class RequestWithBack {
        @VisibleForTesting
        public final HornConfigRequest request;
        @VisibleForTesting
        public final Runnable callback;
        @VisibleForTesting
        public long targetVersion;

        public RequestWithBack(@NonNull HornConfigRequest request, @NonNull Runnable callback, long targetVersion) {
            this.request = request;
            this.callback = callback;
            this.targetVersion = targetVersion;
        }
    }

    /**
     * Per-type sync state machine. IDLE lasts until a sync starts, or returns after a begin
     * failure; IN_SYNC waits for the first response; BACK_FETCHING waits on the fetcher queue;
     * IN_SYNC_DONE follows a result or a not-modified reply; IN_SYNC_FAIL follows onFailed. The
     * state and pending list are changed under this object's lock.
     */
    public class SyncStatus implements ISyncCallback, HornSyncFetcher.ISyncRequest {
        public final String configKey;

        @GuardedBy("this")
        @VisibleForTesting
        public final LinkedList<RequestWithBack> pendingRequests = new LinkedList<>();

        /**
         * Assigned when enqueue leaves IDLE, and used later to ack messages.
         */
        @VisibleForTesting
        public volatile ISyncClient syncClient = null;

        /**
         * Request created by onConfigVersionUpgrade. Its ack is held back until notifyRequest
         * serves it, or until enqueue finds that storage already meets its target version.
         */
        @VisibleForTesting
        @GuardedBy("this")
        public volatile HornConfigRequest upgradeRequest;

        /**
         * Request that checkHasCallback picks to stand for the current fetch batch. enqueueFetch,
         * onFailed and a fully served onResult reset it.
         */
        public RequestWithBack callbackRequest;

        private static final int IDLE = 0;
        private static final int IN_SYNC = 1;
        private static final int BACK_FETCHING = 2;
        private static final int IN_SYNC_DONE = 3;
        private static final int IN_SYNC_FAIL = 4;

        @GuardedBy("this")
        @VisibleForTesting
        public volatile int syncState = IDLE;

        /**
         * Set true on a downgraded begin failure, and false on a not-modified reply or a version
         * upgrade.
         */
        public volatile boolean syncFailed = false;

        public SyncStatus(String type) {
            this.configKey = type;
        }

        public final synchronized void enqueue(@NonNull HornConfigRequest request, long storeVersion, @NonNull Runnable callback) {
            // The first request starts the sync and registers this status as its callback.
            if(syncState == IDLE) {
                pendingRequests.add(new RequestWithBack(request, callback, storeVersion));
                syncClient = syncService.startConfigSync(configKey, this, hornManager.isDebugType(configKey));
                syncState = IN_SYNC;
            } else if(syncState == IN_SYNC_DONE) {
                // While sync is done, a new request is compared with the stored copy instead of
                // starting a new sync.
                StorageBean configInfo = localStorage.loadConfig(configKey, 0);
                // The stored copy is changed when storeVersion exceeds its version or its query
                // differs. A stored copy that is unchanged and not oldDomain is served from cache,
                // and the request is neither queued nor given its callback.
                if(!isConfigChanged(request, configInfo, storeVersion) && !configInfo.oldDomain) {
                    if(!enablePushPullStrategy) {
                        hornManager.updateLastRequest(configKey);
                        MonitorRecord monitorRecord = new MonitorRecord(configKey);
                        monitorRecord.source = request.source;
                        monitorRecord.reason = "sync_unchanged";
                        hornManager.applyFromCache(monitorRecord, request, true);
                    }
                    // Only upgrade requests pass a real version. When storage already meets that
                    // version, the pending message is acked here.
                    if(storeVersion != -1L) {
                        syncClient.ackMsg();
                        upgradeRequest = null;
                    }
                } else {
                    pendingRequests.add(new RequestWithBack(request, callback, storeVersion));
                    enqueueFetch();
                }
            } else {
                pendingRequests.add(new RequestWithBack(request, callback, storeVersion));
                // In IN_SYNC or BACK_FETCHING the request waits for work already running. After a
                // failure, each new request starts a fetch.
                if(syncState == IN_SYNC_FAIL) {
                    enqueueFetch();
                }
            }
        }

        /**
         * Applies the fetched bean to the request's controller, acks the upgrade request if this
         * is that request, then cancels the request. The callback is not run.
         */
        @VisibleForTesting
        public final synchronized void notifyRequest(@NonNull RequestWithBack r, @NonNull StorageBean storeBean, @NonNull String reason) {
            MonitorRecord monitorRecord = new MonitorRecord();
            monitorRecord.source = r.request.source;
            monitorRecord.reason = reason;
            hornManager.applyFromNet(storeBean, monitorRecord, r.request.controller);
            if(r.request == upgradeRequest) {
                syncClient.ackMsg();
                upgradeRequest = null;
            }
            r.request.cancel();
        }

        /**
         * For example, target 5 with stored version 3 returns true before any query is built.
         * Otherwise the current query, with its debug suffix, is compared with the query stored
         * alongside the config.
         */
        @VisibleForTesting
        public final boolean isConfigChanged(@NonNull HornConfigRequest request, @NonNull StorageBean configInfo, long targetVersion) {
            if(targetVersion > configInfo.version) {
                return true;
            }
            QueryGenerator generator = new QueryGenerator();
            generator.build();
            String query = generator.buildSuffixedQuery(request.controller.queryString, hornManager.isDebugType(request.controller.name));
            return !TextUtils.equals(query, configInfo.query);
        }

        @Override
        public final synchronized boolean checkHasCallback() {
            // Picks the newest pending request and raises its targetVersion to the highest pending
            // one. For example, pending versions -1, 7, -1 give the last request 7. The choice
            // stays until it is reset, and false is returned only when nothing is pending.
            if(callbackRequest == null) {
                if(pendingRequests.isEmpty()) {
                    return false;
                }
                callbackRequest = pendingRequests.getLast();
                for (RequestWithBack r: pendingRequests) {
                    callbackRequest.targetVersion = Math.max(callbackRequest.targetVersion, r.targetVersion);
                }
            }
            return true;
        }

        @VisibleForTesting
        public final synchronized void enqueueFetch() {
            // Clearing the choice makes the fetcher's next checkHasCallback recompute it from the
            // current pending list.
            callbackRequest = null;
            syncState = BACK_FETCHING;
            HornSyncFetcher fetcher = HornSyncManager.this.fetcher;
            boolean firstInQueue;
            // The fetcher's lock is taken while this status's lock is held; a null queue stands
            // for an empty one.
            synchronized (fetcher) {
                LinkedList queue = fetcher.pendingRequests;
                if(queue == null) {
                    (fetcher.pendingRequests = new LinkedList<>()).add(this);
                    firstInQueue = true;
                } else {
                    queue.add(this);
                    firstInQueue = false;
                }
            }
            // 队列由空变为非空且已允许拉取时，立即触发拉取
            if(firstInQueue && fetcher.keepFetching) {
                fetcher.drainQueue();
            }
            hornManager.updateLastRequest(configKey);
        }

        public final synchronized void setSyncFailed(boolean failed) {
            syncFailed = failed;
        }

        @Override
        public final boolean isTypeDebug() {
            return hornManager.isDebugType(configKey);
        }

        @Override
        public final void onBeginSyncFailed(@NonNull String failMsg) {
            // The time is recorded before anything else, so getAndResetLastSyncFailTime sees every
            // begin failure, even one with nothing pending.
            lastSyncFailTime.set(System.currentTimeMillis());
            List<RequestWithBack> requests;
            // Pending requests are copied and cleared, and the state goes back to IDLE, so the
            // next enqueue starts a fresh sync. Callbacks and cache applies then run outside the
            // lock.
            synchronized (this) {
                requests = new LinkedList<>(pendingRequests);
                pendingRequests.clear();
                syncState = IDLE;
            }

            if(requests.isEmpty()) {
                return;
            }

            // 同步服务降级时需要设置降级开关
            if(syncDowngradeSwitch) {
                setSyncFailed(true);
                if (enablePushPullStrategy) {
                    // 新版拉取策略下，即便走降级流程，这里也不需要主动拉取了
                    return;
                }
            } else {
                // Without downgrade, each caller's callback runs so it can take its normal path.
                for (RequestWithBack r : requests) {
                    r.callback.run();
                }
                return;
            }

            // With downgrade and the old strategy, each request is served from cache with reason
            // sync_fail.
            for (RequestWithBack r : requests) {
                MonitorRecord monitorRecord = new MonitorRecord(configKey);
                monitorRecord.source = r.request.source;
                monitorRecord.reason = "sync_fail";
                hornManager.applyFromCache(monitorRecord, r.request, false);
            }
        }

        @Override
        public final void onFailed(Map<String, Object> extras) {
            synchronized (this) {
                // Discards the chosen fetch request. The IN_SYNC_FAIL state set below makes each
                // later enqueue start a new fetch.
                callbackRequest = null;
                if (!enablePushPullStrategy) {
                    // 新策略下，同步失败时既不记录日志，也不从缓存读取
                    for (RequestWithBack r : pendingRequests) {
                        MonitorRecord monitorRecord = new MonitorRecord(r.request.controller.name);
                        monitorRecord.reason = "sync_net_failed";
                        monitorRecord.source = r.request.source;
                        TraceLog log = new TraceLog(TraceLogNode.SYNC_FAIL);
                        log.type = configKey;
                        log.addExtra("source", monitorRecord.source);
                        // The callback's hash code identifies which listener the failed request
                        // belonged to.
                        log.addExtra("callback", r.request.controller.callback.hashCode());
                        if (extras != null && !extras.isEmpty()) {
                            if (log.extras == null) {
                                log.extras = new HashMap();
                            }
                            log.extras.putAll(extras);
                        }
                        Inner.log(log.toString());

                        hornManager.applyFromCache(monitorRecord, r.request, false);
                    }
                }
                pendingRequests.clear();
                syncState = IN_SYNC_FAIL;
            }
        }

        @Override
        public final synchronized void onResult(@NonNull StorageBean configBean) {
            // Storage is written before any request is served, so notifyRequest and the later
            // cache reads see the new bean.
            syncState = IN_SYNC_DONE;
            Iterator<RequestWithBack> itr = pendingRequests.iterator();
            boolean hasCallback = false;
            localStorage.storeConfig(configBean);
            // With no upgrade request in flight, the message is acked right away; otherwise
            // notifyRequest acks it once it serves that request.
            if(upgradeRequest == null) {
                syncClient.ackMsg();
            }
            while(itr.hasNext()) {
                RequestWithBack r = itr.next();
                // A request needing a newer version than the result starts another fetch. That
                // request and the ones after it stay pending.
                if(r.targetVersion > configBean.version) {
                    enqueueFetch();
                    return;
                } else if(!hasCallback) {
                    if(callbackRequest == r) {
                        hasCallback = true;
                    }
                    itr.remove();
                    notifyRequest(r, configBean, "sync_net");
                } else {
                    // Requests added after the batch was chosen are checked against the query the
                    // result carries. An unchanged query is served, and a changed one triggers a
                    // fetch.
                    if (enablePushPullStrategy) {
                        // 只要是未变化，直接返回缓存
                        if (!isConfigChanged(r.request, configBean, configBean.version)) {
                            itr.remove();
                            notifyRequest(r, configBean, "sync_pike_unchanged");
                        } else {
                            enqueueFetch();
                            return;
                        }
                    } else {
                        if (isConfigChanged(r.request, configBean, configBean.version)) {
                            enqueueFetch();
                            return;
                        } else {
                            itr.remove();
                            notifyRequest(r, configBean, "sync_net_unchanged");
                        }
                    }
                }
            }
            // Reached only when every pending request has been served.
            callbackRequest = null;
        }

        @Override
        public final synchronized void onBeginSyncNotModified() {
            // A not-modified reply means sync works again and the local copy is current.
            setSyncFailed(false);
            syncState = IN_SYNC_DONE;
            if(pendingRequests.isEmpty()) {
                return;
            }

            StorageBean configInfo = localStorage.loadConfig(configKey, 0);
            // With no stored body there is nothing to serve, so a fetch is needed.
            if(configInfo.horn == null) {
                enqueueFetch();
                return;
            }

            for(Iterator<RequestWithBack> itr = pendingRequests.iterator(); itr.hasNext();) {
                RequestWithBack r = itr.next();
                // The version is checked here, so isConfigChanged gets -1 to compare only the
                // queries.
                if(r.targetVersion > configInfo.version) {
                    enqueueFetch();
                    return;
                } else if(isConfigChanged(r.request, configInfo, -1L)) {
                    enqueueFetch();
                    return;
                } else {
                    // Under the push-pull strategy, matching requests are dropped without being
                    // applied.
                    if(!enablePushPullStrategy) {
                        notifyRequest(r, configInfo, "sync_pike_unchanged");
                    }
                    itr.remove();
                }
            }
        }

        @Override
        public final synchronized void onConfigVersionUpgrade(long targetVersion) {
            TraceLog log = new TraceLog(TraceLogNode.PIKE_VERSION_UPGRADE);
            log.type = configKey;
            log.addExtra("targetVersion", targetVersion);
            log.addExtra("status", syncState);
            Inner.log(log.toString());
            setSyncFailed(false);
            // While the first sync is still running, the pending requests are fetched straight
            // away.
            if(syncState == IN_SYNC) {
                enqueueFetch();
            } else {
                // Moving IDLE to IN_SYNC_DONE makes the enqueue below compare with storage instead
                // of starting a sync.
                if(syncState == IDLE) {
                    syncState = IN_SYNC_DONE;
                }
                HornMeta meta = (HornMeta) hornManager.metaMap.get(configKey);
                HornConfigRequest request = null;
                if(meta != null) {
                    HornConfigController controller;
                    // The controller is read under the meta's lock, and a fresh request is built
                    // from it after resetParams.
                    synchronized (meta) {
                        controller = meta.controller;
                    }
                    if(controller != null) {
                        controller.resetParams();
                        request = new HornConfigRequest(controller);
                    }
                }
                // A type with no registered meta or controller has nothing to refresh.
                if(request == null) {
                    return;
                }
                request.source = "sync_upgrade";
                // Marking the request holds back the ack until it is served. Its targetVersion
                // makes isConfigChanged return true while the stored version is lower.
                upgradeRequest = request;
                enqueue(request, targetVersion, new Runnable() {
                    @Override
                    public void run() {
                        // This backup callback only logs, for example when the request is served
                        // from the network without it being run.
                        TraceLog log = new TraceLog(TraceLogNode.PIKE_VERSION_UPGRADE_BACKUP);
                        log.type = configKey;
                        Inner.log(log.toString());
                    }
                });
            }
        }

        @Override
        public final synchronized long targetVersion() {
            // The fetcher asks for the highest target version among the pending requests, carried
            // by callbackRequest.
            checkHasCallback();
            return callbackRequest.targetVersion;
        }

        @Override
        public final String uuid() {
            IUUIDService uuidService = InnerHorn.getConfiguration().getUUIDService();
            // Returns an empty string when no UUID service is configured.
            return uuidService == null ? "" : uuidService.loadUUIDFromSelfCache(InnerHorn.appContext);
        }

        @Override
        @Nullable
        public final synchronized String customParams() {
            // The query string of the chosen request is sent as the fetch parameters.
            return callbackRequest.request.controller.queryString;
        }

        @Override
        public final synchronized boolean isSyncFailed() {
            return syncFailed;
        }

        @Override
        @NonNull
        public final String type() {
            return configKey;
        }
    }
}
