/*
 * Resolves a business id to a readable offline package path and delivers the path, its version and
 * its source through a ResourceReadyCallback, or an error. getRecceResourcePath tries cached local
 * packages first, and fetchRecceResourcePath falls back to stricter local checks, then to remote
 * loads guarded by a timeout, with a preset copy running alongside. prefetchOfflineFiles trims the
 * locally stored remote packages, requests whitelisted versions that are missing, and passes each
 * freshly readable download to any request waiting in offlineCallbacks for that id. Results go to
 * the main thread through mainHandler, and shared boolean flags let only the first of several
 * competing outcomes reach a caller.
 */
package com.meituan.android.recce.offline;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.meituan.met.mercury.load.bean.ResourceNameVersion;
import com.meituan.met.mercury.load.core.DDLoadParams;
import com.meituan.met.mercury.load.core.DDLoader;
import com.meituan.met.mercury.load.core.DDLoaderManager;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.met.mercury.load.core.LoadCallback;
import com.meituan.met.mercury.load.core.MultiLoadCallback;
import com.meituan.android.recce.offline.RecceOfflineFile.PrepareCallBack;
import com.sankuai.android.jarvis.Jarvis;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class RecceOfflineManagerHornRule {

    /**
     * Keyed by business id. fetchRecceResourcePath registers one waiter here while its remote
     * fetch is pending and removes it on success, on timeout or when its loads finish, and
     * prefetchOfflineFiles invokes it when a download becomes readable. A second put for the same
     * id replaces the earlier waiter, which then never hears of the download.
     */
    public static final ConcurrentHashMap<String, OfflineReadyCallback> offlineCallbacks = new ConcurrentHashMap<>();

    /**
     * Every result delivery and every timeout posted here runs on the main looper, so the called
     * flags are only ever read and written on the main thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Tag passed to every report call so the events are attributed to this rule.
     */
    public static final RecceOfflineManagerType offlineManagerType = RecceOfflineManagerType.Horn;

    /**
     * Receives a package that became readable after a download; the file may not be the one the
     * waiter wanted, so each implementation checks it itself.
     */
    public interface OfflineReadyCallback {

        void onReady(RecceOfflineFile recceOfflineFile);
    }

    /**
     * Uses a fresh flag on every call, so it guards nothing across calls; when several paths may
     * answer the same request, share one flag through notifyReadyOnce instead.
     */
    public static void notifyReady(
            ResourceReadyCallback callback,
            String resourcePath,
            String version,
            RecceOfflineManagerDivaRule.RecceOfflineSource source
    ) {
        notifyReadyOnce(new boolean[]{false}, callback, resourcePath, version, source);
    }

    /**
     * On the main thread the callback runs at once; from any other thread it is posted to the main
     * looper and the flag is tested only when the post runs. Either way the flag is touched only
     * on the main thread, which is why a plain boolean array is enough: two queued posts sharing
     * one flag deliver only the first. The callback must be non-null.
     */
    public static void notifyReadyOnce(final boolean[] called, final ResourceReadyCallback callback,
                                       final String resourcePath, final String version,
                                       final RecceOfflineManagerDivaRule.RecceOfflineSource source) {
        if (isMainThread()) {
            if (called[0]) {
                return;
            }
            called[0] = true;
            callback.onResourceReady(resourcePath, version, source);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Tested inside the post rather than before posting, because a timeout or
                    // error sharing this flag may reach the main thread first.
                    if (!called[0]) {
                        called[0] = true;
                        callback.onResourceReady(resourcePath, version, source);
                    }
                }
            });
        }
    }

    /**
     * Fresh flag per call, as in notifyReady, so repeated calls each deliver an error.
     */
    public static void notifyError(ResourceReadyCallback resourceReadyCallback, String errorMessage) {
        notifyErrorOnce(new boolean[]{false}, resourceReadyCallback, errorMessage);
    }

    /**
     * In fetchRecceResourcePath this shares its flag with notifyReadyOnce, so whichever of ready,
     * error or timeout reaches the main thread first is the only outcome delivered.
     */
    public static void notifyErrorOnce(final boolean[] called, final ResourceReadyCallback callback, final String errorMessage) {
        if (isMainThread()) {
            if (called[0]) {
                return;
            }
            called[0] = true;
            callback.onResourceError(errorMessage);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!called[0]) {
                        called[0] = true;
                        callback.onResourceError(errorMessage);
                    }
                }
            });
        }
    }

    public static boolean isMainThread() {
        // Looper.myLooper returns null on a thread without a looper, so such threads count as
        // background threads here.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 处理下载好的离线包
     */
    public static void handleDownloadedResource(final Context context, final DDResource ddResource, final OnReadyCallBack onReadyCallBack) {
        // Saves the downloaded package under its name and version together with its md5, then
        // reports one boolean. It reports true only when the save returns a non-null file that
        // needs replacing and that file then passes asyncCanRead. A null resource, an empty name
        // or local path, a save that needs no replacing, or a null file all report false. A null
        // onReadyCallBack is allowed and just drops the outcome.
        if (ddResource != null && !TextUtils.isEmpty(ddResource.getName()) && !TextUtils.isEmpty(ddResource.getLocalPath())) {
            final String businessId = ddResource.getName();
            final String version = ddResource.getVersion();
            final String filePath = ddResource.getLocalPath();

            Log.i("RecceOfflineManagerTag", "onDownLoadOfflineSuccess，businessId is " + businessId + "， version is " + version);

            RecceOfflineFileHornManager.saveOffline(context, filePath, businessId, version, ddResource.getMd5(),
                    new PrepareCallBack() {
                        @Override
                        public void result(final RecceOfflineFile recceOfflineFile, boolean needReplace) {
                            if (needReplace && recceOfflineFile != null) {
                                recceOfflineFile.asyncCanRead(context, false, new RecceOfflineCanReadListener() {
                                    @Override
                                    public void canRead(boolean canRead, RecceOfflineFile recceOfflineFile) {
                                        if (onReadyCallBack != null) {
                                            onReadyCallBack.onResult(canRead);
                                        }
                                    }
                                });
                            } else if (onReadyCallBack != null) {
                                onReadyCallBack.onResult(false);
                            }
                        }
                    });
        } else {
            if (onReadyCallBack != null) {
                onReadyCallBack.onResult(false);
            }
        }
    }

    /**
     * Fast entry point. It reports the request start, then serves the first local package, in
     * business order, whose stored available flag is set and whose path is non-empty, without
     * running syncCanRead. A disabled cache, an empty local list or no flagged file moves on to
     * fetchRecceResourcePath. That call goes to the Jarvis executor when the caller is on the main
     * thread, and runs inline on the calling thread otherwise.
     */
    public static void getRecceResourcePath(final Context context,
                                            final String businessId,
                                            final ResourceReadyCallback resourceReadyCallback) {
        long startTime = System.currentTimeMillis();
        RecceOfflineReport.reportRequestStart(businessId, "", offlineManagerType);

        // An empty id fails before any lookup. The error goes through notifyError, so a call from
        // a worker thread sees it later on the main thread.
        if (TextUtils.isEmpty(businessId)) {
            notifyError(resourceReadyCallback, "businessId is null");
            RecceOfflineReport.reportRequestFail(businessId, "", offlineManagerType);
            return;
        }

        List<RecceOfflineFile> recceOfflineFiles = listLocalOfflineFiles(context, businessId);
        RecceOfflineHornBusinessBean businessBean = RecceOfflineHornManager.getInstance().getBusinessBean(businessId);
        // With caching disabled the empty branch skips every local lookup, even when a readable
        // package exists.
        if (businessBean.isDisableCache()) {
            // 无法使用缓存，获取最新
        } else if (!recceOfflineFiles.isEmpty()) {
            // Business order decides which of several flagged packages wins; remote packages are
            // listed before presets only until this sort reorders them.
            recceOfflineFiles = RecceOfflineFileUtil.sortByBusinessDefault(recceOfflineFiles, businessBean);
            for (RecceOfflineFile recceOfflineFile : recceOfflineFiles) {
                // 检查可用性
                if (recceOfflineFile.availableFlagIsTrue() && !TextUtils.isEmpty(recceOfflineFile.getFilePath(context))) {
                    // 读取缓存成功，直接返回
                    RecceOfflineManagerDivaRule.RecceOfflineSource source =
                            recceOfflineFile instanceof RecceOfflineFileHorn ?
                            RecceOfflineManagerDivaRule.RecceOfflineSource.NET_CACHE :
                            RecceOfflineManagerDivaRule.RecceOfflineSource.PRESET_CACHE;
                    // A file that is an instance of RecceOfflineFileHorn is reported as NET_CACHE,
                    // and any other file, such as a preset, as PRESET_CACHE; the report that
                    // follows picks the matching success event.
                    notifyReady(resourceReadyCallback, recceOfflineFile.getFilePath(context), recceOfflineFile.getVersion(), source);
                    if (resourceReadyCallback != null) {
                        if (source == RecceOfflineManagerDivaRule.RecceOfflineSource.NET_CACHE) {
                            RecceOfflineReport.reportCacheSuccess(businessId, recceOfflineFile.getVersion(), startTime, offlineManagerType);
                        } else {
                            RecceOfflineReport.reportPresetCacheSuccess(businessId, recceOfflineFile.getVersion(), startTime, offlineManagerType);
                        }
                    }
                    return;
                }
            }
        }

        // startTime was taken before the local lookup, so durations reported later include the
        // time spent here and on the executor queue.
        if (isMainThread()) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    fetchRecceResourcePath(context, businessId, resourceReadyCallback, startTime);
                    return null;
                }
            }.executeOnExecutor(Jarvis.obtainExecutor());
        } else {
            fetchRecceResourcePath(context, businessId, resourceReadyCallback, startTime);
        }
    }

    /**
     * Runs off the main thread. Unless caching is disabled, it first serves a whitelisted or
     * preset package that passes syncCanRead, then any stored remote package no newer than the
     * highest whitelist version. If both fail, a remote branch and a preset branch both run and
     * report into one shared InternalResourceReadyCallback, so that callback can receive more than
     * one result for a request.
     */
    public static void fetchRecceResourcePath(
            final Context context,
            final String businessId,
            final ResourceReadyCallback resourceReadyCallback,
            long startTime
    ) {
        RecceOfflineHornBusinessBean businessBean = RecceOfflineHornManager.getInstance().getBusinessBean(businessId);
        // 判断是否禁用缓存
        if (businessBean.isDisableCache()) {
            // 无法使用缓存，获取最新
        } else {
            // Repeats the listing from getRecceResourcePath, but this time each entry must pass
            // syncCanRead instead of relying on its stored flag.
            List<RecceOfflineFile> offlineFileList = RecceOfflineFileUtil.sortByBusinessDefault(
                    listLocalOfflineFiles(context, businessId),
                    RecceOfflineHornManager.getInstance().getBusinessBean(businessId)
            );
            if (useCachedOfflineFile(
                    context,
                    businessId,
                    offlineFileList,
                    resourceReadyCallback,
                    startTime
            )) {
                // 可以使用离线包缓存
                return;
            }
            // Second chance: every remote package stored for the id, including versions no longer
            // whitelisted.
            List<RecceOfflineFileHorn> localOfflineFiles = RecceOfflineFileHornManager.safeGetLocalOfflineVersions(context, businessId);
            if (localOfflineFiles != null && localOfflineFiles.size() > 0) {
                // 过滤掉比白名单最大版本号还新的本地包
                List<String> whiteList = businessBean.getWhiteList();
                // Sorts by compareVersion with its arguments swapped, so the largest version comes
                // first and the variable oldestVersion below holds the highest whitelist version.
                Collections.sort(whiteList, (o1, o2) -> {
                    // 将版本号大的放到前面
                    String version1 = (String) o1;
                    String version2 = (String) o2;
                    return RecceOfflineFileUtil.compareVersion(version2, version1);
                });
                String oldestVersion = "";
                if (whiteList.size() > 0) {
                    oldestVersion = whiteList.get(0);
                }
                Iterator<RecceOfflineFileHorn> iterator = localOfflineFiles.iterator();
                // Whitelist {1.0, 2.0} sorts to {2.0, 1.0}, so a stored 3.0 is removed and a
                // stored 1.5 stays. An empty whitelist leaves oldestVersion empty, the loop never
                // runs, and every stored package is tried.
                while (iterator.hasNext() && !TextUtils.isEmpty(oldestVersion)) {
                    RecceOfflineFileHorn recceOfflineFile = iterator.next();
                    if (RecceOfflineFileUtil.compareVersion(recceOfflineFile.getVersion(), oldestVersion) > 0) {
                        // 比 whiteList 最大版本号还大，不使用本地离线包
                        iterator.remove();
                    }
                }
                // Tried in the order safeGetLocalOfflineVersions returned them, not in business
                // order.
                if (useCachedOfflineFile(
                        context,
                        businessId,
                        localOfflineFiles,
                        resourceReadyCallback,
                        startTime
                )) {
                    // 可以使用离线包缓存
                    return;
                }
            }
        }
        // Start of the final phase; remote and preset success reports both use it to measure how
        // long that phase took.
        final long getFinalOfflineStartTime = System.currentTimeMillis();
        // One wrapped callback serves both the remote and preset branches below;
        // reportPrepareStart is sent once for both.
        InternalResourceReadyCallback callback = new InternalResourceReadyCallback(
                context, businessId, resourceReadyCallback, startTime, offlineManagerType
        );
        callback.reportEnabled = true;
        callback.reportPrepareStart();
        // Layers remote-specific success and failure reports on top of the shared callback.
        ResourceReadyCallback finalCallback = new ResourceReadyCallback() {
            @Override
            public void onResourceError(String errorMessage) {
                callback.onResourceError(errorMessage);
                RecceOfflineReport.reportPrepareRemoteFail(businessId, offlineManagerType);
            }

            @Override
            public void onResourceReady(String resourcePath, String version, RecceOfflineManagerDivaRule.RecceOfflineSource source) {
                callback.onResourceReady(resourcePath, version, source);
                RecceOfflineReport.reportPrepareRemoteSuccess(businessId, version, startTime, getFinalOfflineStartTime, offlineManagerType);
            }
        };
        List<String> whiteList = businessBean.getWhiteList();
        // Only whitelisted versions that exist locally come back. An empty result ends the remote
        // branch with white_list_null, but the preset branch below still runs.
        List<RecceOfflineFile> recceOfflineFiles = RecceOfflineFileHornManager.getHornsByVersions(
                context,
                businessId,
                whiteList
        );
        if (recceOfflineFiles == null || recceOfflineFiles.size() == 0) {
            notifyError(finalCallback, "white_list_null");
            Log.d("RecceOfflineManagerTag", "getRecceResourcePathInWorkerThread，whiteList is empty");
        } else {
            // 有可用的白名单，判读有没有可用离线包资源
            final List<RecceOfflineFile> sortedOfflineFiles = RecceOfflineFileUtil.sortByBusinessDefault(recceOfflineFiles, businessBean);
            Log.i("RecceOfflineManagerTag", "排好序后的白名单列表 " + sortedOfflineFiles);
            boolean foundCache = false;
            // The first entry in business order that passes syncCanRead is reported as NET_CACHE
            // and ends the search.
            for (RecceOfflineFile recceOfflineFile : sortedOfflineFiles) {
                // 检查可用性
                if (!recceOfflineFile.syncCanRead(context)) {
                    // 枚举白名单中有没有可用的
                    continue;
                }
                // 找到可用的
                Log.i("RecceOfflineManagerTag", "getRecceResourcePathInMainThread，find cached offline，recceOfflineFile is " + recceOfflineFile);
                notifyReady(
                        finalCallback,
                        recceOfflineFile.getFilePath(context),
                        recceOfflineFile.getVersion(),
                        RecceOfflineManagerDivaRule.RecceOfflineSource.NET_CACHE
                );
                foundCache = true;
                break;
            }
            if (!foundCache) {
                // No load starts here: the remote branch ends with remote_no_cache, and the preset
                // branch below still runs.
                if (businessBean.isDowngradeWhenNoOffline()) {
                    // 没有缓存离线包，降级逻辑
                    Log.i("RecceOfflineManagerTag", "offline cache not found, execute downgrade");
                    notifyError(finalCallback, "remote_no_cache");
                } else {
                    // 远端拉取数据
                    Log.i("RecceOfflineManagerTag", "start to fetch remote offline");
                    // One flag shared by the timeout, the waiter and onReadyCallBack, so only the
                    // first of them to reach the main thread delivers a result; later ones return
                    // silently.
                    final boolean[] called = new boolean[]{false};
                    final Runnable timeoutTask = new Runnable() {
                        @Override
                        public void run() {
                            Log.i("RecceOfflineManagerTag", "fetch offline timeout");
                            offlineCallbacks.remove(businessId);
                            notifyErrorOnce(called, finalCallback, "recce_get_resource_timeout");
                        }
                    };
                    // getTimeOut is used as milliseconds. When it fires, the waiter is dropped and
                    // recce_get_resource_timeout is reported unless a result already went out.
                    mainHandler.postDelayed(timeoutTask, businessBean.getTimeOut());
                    // Lets a download finished by prefetchOfflineFiles complete this request. Only
                    // a file contained in sortedOfflineFiles that passes syncCanRead is accepted,
                    // and acceptance cancels the timeout. Any other file is logged and the wait
                    // goes on.
                    offlineCallbacks.put(businessId, new OfflineReadyCallback() {
                        @Override
                        public void onReady(RecceOfflineFile recceOfflineFile) {
                            Log.i("RecceOfflineManagerTag", "fetch offline callback");
                            if (recceOfflineFile != null && sortedOfflineFiles.contains(recceOfflineFile) && recceOfflineFile.syncCanRead(context)) {
                                Log.i("RecceOfflineManagerTag", "fetch offline callback success, businessId is " + businessId + ", version is " + recceOfflineFile.getVersion());
                                //成功，移除超时任务
                                mainHandler.removeCallbacks(timeoutTask);
                                offlineCallbacks.remove(businessId);
                                notifyReadyOnce(called, finalCallback, recceOfflineFile.getFilePath(context), recceOfflineFile.getVersion(), RecceOfflineManagerDivaRule.RecceOfflineSource.NET);
                            } else {
                                Log.i("RecceOfflineManagerTag", "fetch offline callback fail, businessId is " + businessId + ", version is " + recceOfflineFile.getVersion());
                            }
                        }
                    });
                    // First package in business order; it is passed with businessId to f below and
                    // moved to the front of the list that h delivers.
                    String oldestVersion = sortedOfflineFiles.get(0).getVersion();
                    // Last step of the load path. It clears the timeout and the waiter, then on
                    // success reports the path and version of the first sorted whitelist entry as
                    // NET, not those of the resource that was downloaded.
                    final OnReadyCallBack onReadyCallBack = new OnReadyCallBack() {
                        @Override
                        public void onResult(boolean canRead) {
                            //移除超时任务，离线包获取完毕
                            mainHandler.removeCallbacks(timeoutTask);
                            offlineCallbacks.remove(businessId);
                            if (canRead) {
                                notifyReadyOnce(
                                        called,
                                        finalCallback,
                                        sortedOfflineFiles.get(0).getFilePath(context),
                                        sortedOfflineFiles.get(0).getVersion(),
                                        RecceOfflineManagerDivaRule.RecceOfflineSource.NET
                                );
                            } else {
                                Log.i("RecceOfflineManagerTag", "getRecceResourcePathInWorkerThread failed");
                                notifyErrorOnce(called, finalCallback, "recce_fetch_from_ddd_error");
                            }
                        }
                    };
                    // Merges the outcomes of the two loads below. The first true is forwarded
                    // once, and false is forwarded only when the second failure arrives. One
                    // success with one failure forwards only true, and if a load never reports,
                    // only the timeout ends the wait.
                    final OnReadyCallBack downgradeCallBack = new OnReadyCallBack() {
                        private final AtomicInteger failureCountAtomic = new AtomicInteger(0);
                        private final AtomicBoolean successAtomic = new AtomicBoolean(false);

                        @Override
                        public void onResult(boolean canRead) {
                            if (canRead) {
                                boolean successCallBack = successAtomic.getAndSet(true);
                                // 仅第一次触发
                                if (onReadyCallBack != null && !successCallBack) {
                                    onReadyCallBack.onResult(true);
                                }
                            } else {
                                int failCount = failureCountAtomic.incrementAndGet();
                                // Compared with exactly 2, so a third failure cannot forward false
                                // a second time.
                                if (failCount == 2) {
                                    // 2次离线包加载失败时
                                    if (onReadyCallBack != null) {
                                        onReadyCallBack.onResult(false);
                                    }
                                }
                            }
                        }
                    };
                    // The callback given to h receives a list of resources. Entries that are null,
                    // lack a version or local path, or carry another name are dropped before one
                    // is chosen.
                    DDLoaderManager.b("jinrong_wasai").h(new MultiLoadCallback() {
                        @Override
                        public void onSuccess(@Nullable List<DDResource> ddd) {
                            // A null or empty list reports nothing to downgradeCallBack, so this
                            // load then counts as neither a success nor a failure.
                            if (ddd != null && ddd.size() != 0) {
                                List<DDResource> list = new ArrayList<>();
                                for (DDResource ddResource : ddd) {
                                    if (ddResource == null || TextUtils.isEmpty(ddResource.getVersion())
                                            || TextUtils.isEmpty(ddResource.getLocalPath())) {
                                        continue;
                                    }
                                    if (TextUtils.equals(businessId, ddResource.getName())) {
                                        list.add(ddResource);
                                    }
                                }
                                if (list.size() != 0) {
                                    list = new ArrayList<>(list);
                                    // 按版本号从大到小排序
                                    Collections.sort(list, (resource1, resource2) ->
                                            RecceOfflineFileUtil.compareVersion(resource2.getVersion(), resource1.getVersion()));
                                    if (!TextUtils.isEmpty(oldestVersion)) {
                                        Log.d("RecceOfflineFileUtil", "sortDDResources: defaultVersion is " + oldestVersion);
                                        // 指定版本放到最前面，其余按版本号排在后面
                                        List<DDResource> otherResources = new ArrayList<>();
                                        // After this loop the list holds only entries whose
                                        // version equals oldestVersion; everything else moves to
                                        // otherResources and is appended again in descending
                                        // order. For versions {1.0, 3.0, 2.0} with oldestVersion
                                        // 2.0 the result is 2.0, 3.0, 1.0, so 2.0 is chosen.
                                        Iterator<DDResource> iterator = list.iterator();
                                        while (iterator.hasNext()) {
                                            DDResource resource = iterator.next();
                                            if (resource != null && TextUtils.equals(resource.getVersion(), oldestVersion)) {
                                                continue;
                                            }
                                            if (resource != null) {
                                                otherResources.add(resource);
                                            }
                                            iterator.remove();
                                        }
                                        Collections.sort(otherResources, (resource1, resource2) ->
                                                RecceOfflineFileUtil.compareVersion(resource2.getVersion(), resource1.getVersion()));
                                        list.addAll(otherResources);
                                    }
                                }
                                // With no entry left, ddResource is null, and
                                // handleDownloadedResource turns that into one failure.
                                final DDResource ddResource = list.isEmpty() ? null : list.get(0);
                                handleDownloadedResource(context, ddResource, downgradeCallBack);
                            }
                        }

                        @Override
                        public void onFail(Exception mce) {
                            if (downgradeCallBack != null) {
                                downgradeCallBack.onResult(false);
                            }
                        }
                    });
                    // The callback given to f, called with businessId and oldestVersion, receives
                    // a single resource. A null resource or a failure counts as one failure for
                    // downgradeCallBack.
                    DDLoaderManager.b("jinrong_wasai").f(businessId, oldestVersion, new DDLoadParams(0), new LoadCallback() {
                        @Override
                        public void onSuccess(@Nullable DDResource ddResource) {
                            if (ddResource == null) {
                                if (downgradeCallBack != null) {
                                    downgradeCallBack.onResult(false);
                                }
                                return;
                            }
                            handleDownloadedResource(context, ddResource, downgradeCallBack);
                        }

                        @Override
                        public void onFail(Exception mce) {
                            Log.d("RecceOfflineManagerTag", mce.getMessage(), mce);
                            if (downgradeCallBack != null) {
                                downgradeCallBack.onResult(false);
                            }
                        }
                    });
                }
            }
        }
        // 看预置是否有资源可用
        String defaultVersion = businessBean.getDefaultVersion();
        // Preset counterpart of finalCallback: it reports preset success or failure instead of the
        // remote events.
        ResourceReadyCallback presetFinalCallback = new ResourceReadyCallback() {
            @Override
            public void onResourceError(String errorMessage) {
                callback.onResourceError(errorMessage);
                RecceOfflineReport.reportPreparePresetFail(businessId, offlineManagerType);
            }

            @Override
            public void onResourceReady(String resourcePath, String version, RecceOfflineManagerDivaRule.RecceOfflineSource source) {
                callback.onResourceReady(resourcePath, version, source);
                RecceOfflineReport.reportPreparePresetSuccess(businessId, version, startTime, getFinalOfflineStartTime, offlineManagerType);
            }
        };
        // Reached whenever no cached file was served above, whatever the remote branch did.
        List<RecceOfflineFilePreset> presetOfflines = RecceOfflineFilePreset.getPresetsForBusiness(context, businessId);
        if (presetOfflines != null && presetOfflines.size() != 0) {
            Log.d("RecceOfflineFilePresetM", "getPresetOffline: 重新拷贝预置包");
            // Hands a copy of the preset list and defaultVersion to GetPresetOfflineAsyncTask on
            // the Jarvis executor, which reports through presetFinalCallback.
            new RecceOfflineFilePresetManager.GetPresetOfflineAsyncTask(context, new ArrayList<>(presetOfflines), defaultVersion, presetFinalCallback).executeOnExecutor(Jarvis.obtainExecutor(), new Void[]{});
        } else {
            // Called directly rather than through notifyError, so this error is delivered on the
            // current worker thread.
            presetFinalCallback.onResourceError("本地不存在预置包");
            Log.d("RecceOfflineFilePresetM", "getPresetOffline: 本地不存在预置包");
        }
    }

    /**
     * One boolean outcome of a download and verify step.
     */
    public interface OnReadyCallBack {

        void onResult(boolean success);
    }

    /**
     * Never returns null. Whitelisted remote packages found locally come first, then presets. A
     * missing business bean only skips the remote part.
     */
    public static List<RecceOfflineFile> listLocalOfflineFiles(Context context, String businessId) {
        List<RecceOfflineFile> recceOfflineFileList = new ArrayList<>();
        // 远程包
        RecceOfflineHornBusinessBean businessBean = RecceOfflineHornManager.getInstance().getBusinessBean(businessId);
        if (businessBean != null) {
            List<RecceOfflineFile> recceOfflineFiles = RecceOfflineFileHornManager.getHornsByVersions(context, businessId,
                    businessBean.getWhiteList());
            if (recceOfflineFiles != null && recceOfflineFiles.size() > 0) {
                recceOfflineFileList.addAll(recceOfflineFiles);
            }
        }
        // 预置包
        List<RecceOfflineFilePreset> presetOfflines = RecceOfflineFilePreset.getPresetsForBusiness(context, businessId);
        if (presetOfflines != null && presetOfflines.size() > 0) {
            recceOfflineFileList.addAll(presetOfflines);
        }
        return recceOfflineFileList;
    }

    /**
     * Walks the list in its given order and serves the first entry that passes syncCanRead,
     * labelled NET_CACHE for remote packages and PRESET_CACHE otherwise. Returns false for an
     * empty list or when nothing is readable; the list must be non-null.
     */
    public static boolean useCachedOfflineFile(
            Context context,
            String businessId,
            List<? extends RecceOfflineFile> recceOfflineFileList,
            ResourceReadyCallback resourceReadyCallback,
            long startTime
    ) {
        if (recceOfflineFileList.size() > 0) {
            for (RecceOfflineFile recceOfflineFile : recceOfflineFileList) {
                // 枚举检查缓存可用性
                if (recceOfflineFile.syncCanRead(context)) {
                    // 找到可用资源
                    RecceOfflineManagerDivaRule.RecceOfflineSource source =
                            recceOfflineFile instanceof RecceOfflineFileHorn ?
                            RecceOfflineManagerDivaRule.RecceOfflineSource.NET_CACHE :
                            RecceOfflineManagerDivaRule.RecceOfflineSource.PRESET_CACHE;
                    notifyReady(resourceReadyCallback, recceOfflineFile.getFilePath(context), recceOfflineFile.getVersion(), source);
                    // The success report is skipped for a null callback; the returned true still
                    // means a file was chosen.
                    if (resourceReadyCallback != null) {
                        if (source == RecceOfflineManagerDivaRule.RecceOfflineSource.NET_CACHE) {
                            RecceOfflineReport.reportCacheSuccess(businessId, recceOfflineFile.getVersion(), startTime, offlineManagerType);
                        } else {
                            RecceOfflineReport.reportPresetCacheSuccess(businessId, recceOfflineFile.getVersion(), startTime, offlineManagerType);
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 白名单中本地还没有的版本
     */
    public static List<String> getDeltaVersions(List<RecceOfflineFileHorn> localRecceOfflineFiles, List<String> whiteList) {
        // Returns whiteList itself when there is no local file, null when local files exist but
        // the whitelist is null or empty, and otherwise the whitelist versions not found locally,
        // in whitelist order. Local {1.0, 2.0} with whitelist {2.0, 3.0} gives {3.0}.
        Log.d("RecceOfflineManagerTag",
                "getDeltaVersions: localRecceOfflineFiles.size is "
                        + (localRecceOfflineFiles != null ? localRecceOfflineFiles.size() : 0)
                        + " whiteList.size is "
                        + (whiteList != null ? whiteList.size() : 0));
        if (localRecceOfflineFiles != null && localRecceOfflineFiles.size() != 0) {
            List<String> localVersions = new ArrayList<>();
            for (RecceOfflineFileHorn recceOfflineFile : localRecceOfflineFiles) {
                localVersions.add(recceOfflineFile.getVersion());
            }
            if (whiteList != null && whiteList.size() != 0) {
                List<String> deltaVersions = new ArrayList<>();
                for (String version : whiteList) {
                    if (!localVersions.contains(version)) {
                        deltaVersions.add(version);
                    }
                }
                return deltaVersions;
            }
            return null;
        }
        return whiteList;
    }

    /**
     * 预加载离线包
     */
    public static void prefetchOfflineFiles(
            Context context,
            String businessId,
            @Nullable RecceOfflineHornBusinessBean bean,
            long start
    ) {
        // Without a bean nothing happens, not even the preset copy at the end.
        if (bean == null) {
            return;
        }

        // Name and version pairs to request; filled only when prefetching is enabled.
        List<ResourceNameVersion> resourceNameVersions = new ArrayList<>();

        // 先删除离线包
        List<RecceOfflineFileHorn> localRecceOfflineFiles = RecceOfflineFileHornManager.safeGetLocalOfflineVersions(context, businessId);
        List<RecceOfflineFileHorn> keptRecceOfflineFiles = new ArrayList<>();
        List<String> whiteList = bean.getWhiteList();
        String defaultVersion = bean.getDefaultVersion();
        // Number of remote packages to keep locally once trimming starts.
        int count = bean.getOfflineCount();

        Log.d("RecceOfflineFileManager",
                "deleteLocalOfflineFiles: recceOfflineFiles.size is "
                        + (localRecceOfflineFiles != null ? localRecceOfflineFiles.size() : 0)
                        + " whiteList.size is "
                        + (whiteList != null ? whiteList.size() : 0));
        // Trimming needs both local packages and a whitelist. Otherwise keptRecceOfflineFiles
        // stays empty, nothing is deleted, and only presets feed the cache report below.
        if (localRecceOfflineFiles != null && localRecceOfflineFiles.size() != 0 && whiteList != null && whiteList.size() != 0) {
            List<String> whiteVersions = new ArrayList<>(whiteList);
            // The default version counts as whitelisted, so a stored copy of it is never deleted
            // here.
            if (!TextUtils.isEmpty(defaultVersion) && !whiteVersions.contains(defaultVersion)) {
                whiteVersions.add(defaultVersion);
            }
            // Trimming starts only when there are more local packages than count; at or below
            // count every package is kept.
            if (localRecceOfflineFiles.size() > count) {
                Collections.sort(whiteVersions, new Comparator<String>() {
                    @Override
                    public int compare(String version1, String version2) {
                        // 将版本号大的放到前面
                        return RecceOfflineFileUtil.compareVersion(version2, version1);
                    }
                });
                // Highest version among the whitelist and the default version, despite the name.
                String oldestVersion = whiteVersions.get(0);
                // Oldest timestamp first, so the top-up below prefers packages stored earlier.
                Collections.sort(localRecceOfflineFiles, new Comparator<RecceOfflineFileHorn>() {
                    @Override
                    public int compare(RecceOfflineFileHorn offlineFile1, RecceOfflineFileHorn offlineFile2) {
                        return Long.compare(offlineFile1.getTimeStamp(), offlineFile2.getTimeStamp());
                    }
                });


                // Despite its name this list holds the packages to keep, and keptRecceOfflineFiles
                // refers to the same list.
                List<RecceOfflineFileHorn> deleteRecceOfflineFiles = new ArrayList<>();
                keptRecceOfflineFiles = deleteRecceOfflineFiles;
                // Packages outside the whitelist; whatever is still here after the top-up is
                // deleted.
                List<RecceOfflineFileHorn> downgradeOfflineFiles = new ArrayList<>();
                for (RecceOfflineFileHorn recceOfflineFile : localRecceOfflineFiles) {
                    if (whiteVersions.contains(recceOfflineFile.getVersion())) {
                        // 当前包在白名单中，缓存
                        deleteRecceOfflineFiles.add(recceOfflineFile);
                    } else {
                        downgradeOfflineFiles.add(recceOfflineFile);
                    }
                }
                /* 本地包数目不足，留旧包垫一下 */
                if (deleteRecceOfflineFiles.size() < count) {
                    // Tops up to count with packages outside the whitelist whose version is below
                    // the highest whitelisted one, in timestamp order. Example: count 2, whitelist
                    // {3.0}, default 2.0, local 1.0, 2.5, 3.0, 4.0 oldest first; 3.0 is kept, 1.0
                    // tops up, and 2.5 and 4.0 are deleted.
                    Iterator<RecceOfflineFileHorn> iterator = downgradeOfflineFiles.iterator();
                    while (iterator.hasNext() && deleteRecceOfflineFiles.size() < count) {
                        /* 被留下的旧包需要符合版本号限制 */
                        RecceOfflineFileHorn recceOfflineFile = iterator.next();
                        if (RecceOfflineFileUtil.compareVersion(recceOfflineFile.getVersion(), oldestVersion) < 0) {
                            deleteRecceOfflineFiles.add(recceOfflineFile);
                            iterator.remove();
                        }
                    }
                }

                // On the main thread the deletion moves to the Jarvis executor; on any other
                // thread the files are deleted inline and each deletion is logged.
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    new RecceOfflineFileHornManager.DeleteOfflineAsyncTask(context)
                            .executeOnExecutor(
                                    Jarvis.obtainExecutor(),
                                    downgradeOfflineFiles.toArray(new RecceOfflineFileHorn[]{})
                            );
                } else {
                    for (RecceOfflineFileHorn offlineFile : downgradeOfflineFiles) {
                        offlineFile.deleteFile(context);
                        Log.i("RecceOfflineFileManager",
                                "删除的离线包信息：businessId is " + offlineFile.getBusinessId() + ", version is " + offlineFile.getVersion());
                    }
                }
            } else {
                keptRecceOfflineFiles = localRecceOfflineFiles;
            }
        }
        // Kept remote packages plus presets make up the cache report.
        List<RecceOfflineFile> recceOfflineFileList = new ArrayList<>();
        if (keptRecceOfflineFiles != null && keptRecceOfflineFiles.size() > 0) {
            recceOfflineFileList.addAll(keptRecceOfflineFiles);
        }
        List<RecceOfflineFilePreset> presetOfflines = RecceOfflineFilePreset.getPresetsForBusiness(context, businessId);
        if (presetOfflines != null && presetOfflines.size() > 0) {
            recceOfflineFileList.addAll(presetOfflines);
        }
        List<String> cacheVersion = new ArrayList<>();
        if (!recceOfflineFileList.isEmpty()) {
            recceOfflineFileList = RecceOfflineFileUtil.sortByBusinessDefault(recceOfflineFileList, bean);
            for (RecceOfflineFile offlineFile : recceOfflineFileList) {
                // The result is discarded: each file is checked and its version is listed whether
                // it is readable or not.
                offlineFile.syncCanRead(context); // 检查下可用性
                cacheVersion.add(offlineFile.getVersion());
            }
        }
        Log.d("RecceOfflinePrefetchRep", "onRecceOfflineCacheSuccess: businessId is " + businessId + ", duration is " + (System.currentTimeMillis() - start) + ", version is " + cacheVersion + ", recceOfflineManagerType is " + "v2");
        // The report flag comes from the manager's current bean, not from the bean passed in.
        RecceOfflineHornBusinessBean hornBusinessBean = RecceOfflineHornManager.getInstance().getBusinessBean(businessId);
        if (hornBusinessBean != null && hornBusinessBean.isEnableOfflineRequestReport()) {
            MapBuilder builder = new MapBuilder();
            builder.put("status", "success");
            builder.put("wasm_name", businessId);
            builder.put("wasm_version", RecceOfflinePrefetchReport.joinVersions(cacheVersion));
            builder.put("duration_total", (System.currentTimeMillis() - start));
            builder.put("fetch_type", "prefetch");
            builder.put("offline_manager_v", "v2");
            RecceOfflineReportConstant.reportAsync("recce_offline_cache", builder.map);
        }
        if (bean.isEnablePrefetch()) {
            try {
                // Only whitelisted versions missing locally are requested. When there is no local
                // file, the whole whitelist is requested.
                List<String> versions = getDeltaVersions(localRecceOfflineFiles, bean.getWhiteList());
                List<ResourceNameVersion> unfetchedResourceNameVersions = new ArrayList<>();
                if (versions != null && versions.size() != 0) {
                    for (String version : versions) {
                        ResourceNameVersion.Builder builder = new ResourceNameVersion.Builder();
                        builder.name = businessId;
                        builder.version = version;
                        unfetchedResourceNameVersions.add(builder.build());
                    }
                }

                resourceNameVersions.addAll(unfetchedResourceNameVersions);
            } catch (Exception e) {
                Log.d("RecceOfflineManagerTag", e.getMessage(), e);
            }

            Log.d("RecceOfflineManagerTag", "prefetchResource: resourceNameVersions is " + resourceNameVersions);
            if (resourceNameVersions.size() != 0) {
                List<String> version = new ArrayList<>();
                for (ResourceNameVersion resourceNameVersion : resourceNameVersions) {
                    version.add(resourceNameVersion.getVersion());
                }
                Log.d("RecceOfflinePrefetchRep", "onRecceOfflinePrepareStart: businessId is " + businessId + ", recceOfflineManagerType is v2");
                long prepareStartTime = System.currentTimeMillis();
                // Only logs and reports; it never touches offlineCallbacks or any waiting request.
                ResourceReadyCallback finalCallback = new ResourceReadyCallback() {
                    @Override
                    public void onResourceError(String errorMessage) {
                        Log.d("RecceOfflinePrefetchRep", "onRecceOfflinePrepareFail: businessId is " + businessId + ", errorMessage is " + errorMessage + ", recceOfflineManagerType is " + "v2");
                    }

                    @Override
                    public void onResourceReady(String resourcePath, String readyVersion, RecceOfflineManagerDivaRule.RecceOfflineSource source) {
                        List<String> version = new ArrayList<>();
                        version.add(readyVersion);
                        Log.d("RecceOfflinePrefetchRep", "onRecceOfflinePrepareSuccess: businessId is " + businessId + ", duration is " + (System.currentTimeMillis() - start) + ", version is " + version + ", recceOfflineManagerType is " + "v2");
                        RecceOfflineHornBusinessBean hornBusinessBean = RecceOfflineHornManager.getInstance().getBusinessBean(businessId);
                        if (hornBusinessBean != null && hornBusinessBean.isEnableOfflineRequestReport()) {
                            MapBuilder builder = new MapBuilder();
                            builder.put("status", "success");
                            builder.put("wasm_name", businessId);
                            builder.put("wasm_version", RecceOfflinePrefetchReport.joinVersions(version));
                            builder.put("offline_manager_v", "v2");
                            builder.put("fetch_type", "prefetch");
                            builder.put("duration_total", (System.currentTimeMillis() - start));
                            builder.put("duration", (System.currentTimeMillis() - prepareStartTime));
                            RecceOfflineReportConstant.reportAsync("recce_offline_prepare", builder.map);
                        }
                    }
                };
                DDLoader instance = DDLoaderManager.b("jinrong_wasai");
                if (resourceNameVersions.size() != 0) {
                    // The callback given to d first reports a delivered resource as a LATEST_NET
                    // success, then saves it and, once it is readable, hands it to the waiter
                    // registered under the resource's name.
                    instance.d(resourceNameVersions, new DDLoadParams(0), new LoadCallback() {
                        @Override
                        public void onSuccess(@Nullable @org.jetbrains.annotations.Nullable DDResource ddResource) {
                            if (ddResource == null) {
                                finalCallback.onResourceError("ddResource 为空");
                                return;
                            }
                            finalCallback.onResourceReady(ddResource.getLocalPath(), ddResource.getVersion(), RecceOfflineManagerDivaRule.RecceOfflineSource.LATEST_NET);
                            if (!TextUtils.isEmpty(ddResource.getName()) && !TextUtils.isEmpty(ddResource.getLocalPath())) {
                                final String resourceName = ddResource.getName();
                                String resourceVersion = ddResource.getVersion();
                                String filePath = ddResource.getLocalPath();
                                Log.i("RecceOfflineManagerTag", "onDownLoadOfflineSuccess，businessId is " + resourceName + "， version is " + resourceVersion);
                                // The link to fetchRecceResourcePath: a request waiting for this
                                // id receives the file and checks it against its own whitelist.
                                RecceOfflineFileHornManager.saveOffline(context, filePath, resourceName, resourceVersion, ddResource.getMd5(),
                                        new PrepareCallBack() {
                                            @Override
                                            public void result(RecceOfflineFile recceOfflineFile, boolean needReplace) {
                                                if (needReplace && recceOfflineFile != null) {
                                                    recceOfflineFile.asyncCanRead(context, false, new RecceOfflineCanReadListener() {
                                                        @Override
                                                        public void canRead(boolean canRead, RecceOfflineFile readableFile) {
                                                            // A package that needs no replacing or is unreadable
                                                            // wakes no waiter; that request then depends on its
                                                            // own loads or its timeout.
                                                            if (canRead) {
                                                                // 通知正在等待该离线包的请求
                                                                OfflineReadyCallback offlineReadyCallback = offlineCallbacks.get(resourceName);
                                                                if (offlineReadyCallback != null) {
                                                                    offlineReadyCallback.onReady(readableFile);
                                                                }
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        });
                            }
                        }

                        @Override
                        public void onFail(Exception mce) {
                            Log.d("RecceOfflineManagerTag", mce.getMessage(), mce);
                            finalCallback.onResourceError("batchFetchResource: " + mce.getMessage());
                        }
                    });
                }
            }
        }
        // Runs on every call with a bean, whether or not prefetching is enabled or anything was
        // requested.
        RecceOfflineFilePresetManager.copyPresetOffline(context, businessId, bean.getDefaultVersion());
    }

    /**
     * Runs prefetchOfflineFiles off the main thread, with the bean's bundle name as the business
     * id and startTime as the start for reported durations.
     */
    static class PrefetchAsyncTask extends AsyncTask<Void, Void, Void> {

        private final Context context;
        private final RecceOfflineHornBusinessBean bean;
        private final long startTime;

        PrefetchAsyncTask(
                final Context context,
                final RecceOfflineHornBusinessBean bean,
                final long startTime
        ) {
            this.context = context;
            this.bean = bean;
            this.startTime = startTime;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            RecceOfflineManagerHornRule.prefetchOfflineFiles(context, bean.getBundleName(), bean, startTime);
            return null;
        }
    }

    /**
     * Sends remote_no_cache through a fresh callback, then copies the presets whose business id
     * and version match the local businessId and version, reporting through that same callback.
     */
    static class PresetDowngradeAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            InternalResourceReadyCallback callback = new InternalResourceReadyCallback(
                    null, null, null, 0L, offlineManagerType
            );
            callback.reportEnabled = true;
            callback.reportPrepareStart();
            // Inside doInBackground this runs off the main thread, so the error is posted to the
            // main looper, not delivered at once.
            notifyErrorOnce(new boolean[]{false}, callback, "remote_no_cache");
            String businessId = null;
            String version = null;
            List<RecceOfflineFilePreset> offlineFileList = RecceOfflineFilePreset.getPresetsForBusiness(null, null);
            if (offlineFileList == null || offlineFileList.size() == 0) {
                callback.onResourceError("本地不存在预置包");
                Log.d("RecceOfflineFilePresetM", "getSpecifiedPresetOffline: 本地不存在预置包");
            } else {
                List<RecceOfflineFilePreset> copyOfOfflineFileList = new ArrayList<>();
                for (RecceOfflineFilePreset offlineFilePreset : offlineFileList) {
                    if (TextUtils.equals(businessId, offlineFilePreset.getBusinessId())
                            && TextUtils.equals(version, offlineFilePreset.getVersion())) {
                        // 筛选出需要拷贝的预置包
                        copyOfOfflineFileList.add(offlineFilePreset);
                    }
                }
                if (copyOfOfflineFileList.size() == 0) {
                    callback.onResourceError("本地不存在 " + version + " 对应的预置包");
                    Log.d("RecceOfflineFilePresetM", "getSpecifiedPresetOffline: 本地不存在 " + version + " 对应的预置包");
                } else {
                    Log.d("RecceOfflineFilePresetM", "getPresetOffline: 重新拷贝预置包");
                    // Copies on the Jarvis executor when on the main thread; otherwise it copies
                    // inline with an empty version argument.
                    if (isMainThread()) {
                        new RecceOfflineFilePresetManager.GetPresetOfflineAsyncTask(
                                null,
                                new ArrayList<>(copyOfOfflineFileList),
                                callback
                        ).executeOnExecutor(Jarvis.obtainExecutor());
                    } else {
                        RecceOfflineFilePresetManager.copyPresetOfflineFiles(
                                null,
                                new ArrayList<>(copyOfOfflineFileList),
                                "",
                                callback
                        );
                    }
                }
            }
            return null;
        }
    }
}
