/*
 * Resolves which offline bundle a business code should load and hands the result back, either
 * directly or through a ResourceReadyCallback. getBundleResource picks the newest available local
 * file and reads its info. fetchResourcePath routes a request in order of precedence: a custom
 * handler registered in interfaces, then a specified-version config, and otherwise a Horn-driven
 * lookup. fetchResourceBySpecifiedVersion serves a matching local file at once or falls back to a
 * worker-thread fetch. fetchResourceWithHorn chooses between the Horn rule and the Diva rule once
 * the Horn config has been fetched, and refreshHornConfig keeps that fetch off the main thread.
 */
package com.meituan.android.recce.offline;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.recce.utils.HornConfigSecurity;
import com.meituan.android.recce.utils.UiThreadUtil;
import com.sankuai.android.jarvis.Jarvis;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * recce离线包总管理
 */
public class RecceOfflineManager {

    public static abstract class FetchRecceOfflineProcessorListener {
    }

    /**
     * 通过bizCode 获取 离线包
     *
     * @param context 上下文
     * @param bizCode 业务线标识
     * @return 返回已下载， 可用的最新版本的离线包
     */
    public static RecceBundleResource getBundleResource(Context context, String bizCode) {
        // A null context or an empty bizCode returns null before any storage is read.
        if (context == null || TextUtils.isEmpty(bizCode)) {
            return null;
        }

        List<RecceOfflineFile> offlineFilelist = RecceOfflineFileUtil.getAllOfflineFiles(context, bizCode);
        // The list from getAllOfflineFiles is used without a null check, so only an empty result
        // is handled here.
        if (offlineFilelist.size() == 0) {
            return null;
        }

        // 目前机制看都是选择最大的离线了
        RecceOfflineFile latestOfflineFile = null;
        // A file replaces the current pick only when it is flagged available and compareVersion
        // returns exactly 1 against the pick. With equal versions, the entry seen first in the
        // list stays chosen.
        for (RecceOfflineFile offlineFile : offlineFilelist) {
            if (offlineFile.availableFlagIsTrue() &&
                    (latestOfflineFile == null || RecceOfflineFileUtil.compareVersion(offlineFile.getVersion(), latestOfflineFile.getVersion()) == 1)) {
                latestOfflineFile = offlineFile;
            }
        }

        // Files that exist but are all unavailable give null, just as having no files does.
        if (latestOfflineFile == null) {
            return null;
        }

        // The info already held by the file object is tried first. If it is null or has no biz
        // map, the info is parsed again from the file path below.
        RecceOfflineInfo recceOfflineInfo = latestOfflineFile.getRecceOfflineInfo(context);
        if (recceOfflineInfo != null) {
            Map<String, Object> map = recceOfflineInfo.getBiz();
            if (map != null) {
                return new RecceBundleResource(recceOfflineInfo.getVersion(), map);
            }
        }

        // Unlike the first attempt, this result is returned even when its biz map is null.
        recceOfflineInfo = RecceOfflineFileUtil.getRecceOfflineInfo(context, latestOfflineFile.getFilePath(context));
        if (recceOfflineInfo == null) {
            return null;
        }

        return new RecceBundleResource(recceOfflineInfo.getVersion(), recceOfflineInfo.getBiz());
    }

    /**
     * 用于自定义获取资源处理
     */
    public static final HashMap<String, RecceOfflineInterface> interfaces = new HashMap<>();

    /**
     * 获取离线包资源
     */
    public static void fetchResourcePath(Context context, String bizCode, String specifiedVersion, ResourceReadyCallback resourceReadyCallback) {
        // A handler registered for this bizCode takes over completely and never receives
        // specifiedVersion.
        RecceOfflineInterface mRecceOfflineInterface = interfaces.get(bizCode);
        if (mRecceOfflineInterface != null) {
            mRecceOfflineInterface.getRecceResourcePath(context, bizCode, resourceReadyCallback);
            return;
        }

        // An empty version string, an unparsable config, or a config whose versions are not valid
        // all fall back to the Horn lookup.
        if (TextUtils.isEmpty(specifiedVersion)) {
            fetchResourceWithHorn(context, bizCode, resourceReadyCallback);
            return;
        }

        RecceOfflineBundleInfo recceOfflineBundleInfo = HornConfigSecurity.parseConfigWithDefaults(context, specifiedVersion,
                new TypeToken<RecceOfflineBundleInfo>() {});
        if (recceOfflineBundleInfo == null) {
            fetchResourceWithHorn(context, bizCode, resourceReadyCallback);
            return;
        }

        if (!recceOfflineBundleInfo.isVersionValid(context)) {
            fetchResourceWithHorn(context, bizCode, resourceReadyCallback);
            return;
        }

        fetchResourceBySpecifiedVersion(context, bizCode, recceOfflineBundleInfo, resourceReadyCallback);
    }

    public static void fetchResourceBySpecifiedVersion(
            final Context context, final String bizCode, final RecceOfflineBundleInfo recceOfflineBundleInfo, final ResourceReadyCallback resourceReadyCallback) {
        // NET_CACHE is the default source; only a local preset match changes it below.
        RecceOfflineManagerDivaRule.RecceOfflineSource source = RecceOfflineManagerDivaRule.RecceOfflineSource.NET_CACHE;
        Log.d("RecceOfflineFileSV", "getRecceResourcePath start recceOfflineBundleInfo is " + recceOfflineBundleInfo);
        String originVersion = recceOfflineBundleInfo.getOriginVersion();
        RecceOfflineManagerType managerType = RecceOfflineManagerSpecifiedVersion.defaultType;
        // The request start is reported before versions are checked, so the failure report below
        // always follows a start report. currentTimeMillis is the start time passed on to the
        // success reports and the worker fetch.
        RecceOfflineReport.reportRequestStart(bizCode, originVersion, managerType);
        final long currentTimeMillis = System.currentTimeMillis();
        List<String> versions = recceOfflineBundleInfo.getVersion(context);
        // With no candidate versions, the callback gets an error and the failure is reported with
        // an empty version.
        if (versions == null || versions.size() == 0) {
            RecceOfflineManagerSpecifiedVersion.notifyError(resourceReadyCallback, "versions is null");
            RecceOfflineReport.reportRequestFail(bizCode, "", managerType);
            return;
        }

        // 按指定版本的顺序查找第一个可用的本地离线包
        RecceOfflineFile matchedOfflineFile = null;
        List<RecceOfflineFile> offlineFileList = RecceOfflineFileUtil.getAllOfflineFiles(context, bizCode);
        if (offlineFileList.size() != 0) {
            // The order of the versions list sets priority, not the order of the file list. For
            // example, with versions ["2","1"] and available local files "1" then "2", file "2" is
            // chosen, and the labeled break stops at the first hit.
            outer:
            for (String version : versions) {
                for (RecceOfflineFile offlineFile : offlineFileList) {
                    if (TextUtils.equals(offlineFile.getVersion(), version) && offlineFile.availableFlagIsTrue()) {
                        matchedOfflineFile = offlineFile;
                        break outer;
                    }
                }
            }
        }

        if (matchedOfflineFile != null) {
            String filePath = matchedOfflineFile.getFilePath(context);
            // A matched file with an empty path is treated as no match and falls through to the
            // worker fetch.
            if (!TextUtils.isEmpty(filePath)) {
                // A file that is both a RecceOfflineFileHorn and a RecceOfflineFilePreset is
                // notified as NET_CACHE. The report branch below checks only for
                // RecceOfflineFilePreset, so such a file is still reported as a preset cache
                // success.
                RecceOfflineManagerDivaRule.RecceOfflineSource fileSource = !(matchedOfflineFile instanceof RecceOfflineFileHorn)
                        && matchedOfflineFile instanceof RecceOfflineFilePreset
                        ? RecceOfflineManagerDivaRule.RecceOfflineSource.PRESET_CACHE : source;
                Log.d("RecceOfflineFileSV", "getRecceResourcePath cache success " + matchedOfflineFile);
                RecceOfflineManagerSpecifiedVersion.notifyReady(resourceReadyCallback, filePath,
                        matchedOfflineFile.getVersion(), fileSource);
                if (matchedOfflineFile instanceof RecceOfflineFilePreset) {
                    RecceOfflineReport.reportPresetCacheSuccess(bizCode, matchedOfflineFile.getVersion(), currentTimeMillis,
                            RecceOfflineManagerSpecifiedVersion.defaultType);
                    return;
                }
                RecceOfflineReport.reportCacheSuccess(bizCode, matchedOfflineFile.getVersion(), currentTimeMillis,
                        RecceOfflineManagerSpecifiedVersion.defaultType);
                return;
            }
        }

        Log.d("RecceOfflineFileSV", "getRecceResourcePathInWorkerThread start");
        // Wrapping the fetch in a Runnable lets one body run either on a Jarvis executor thread or
        // inline on the caller's thread.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                RecceOfflineManagerSpecifiedVersion.getRecceResourcePathInWorkerThread(recceOfflineBundleInfo, context,
                        bizCode, resourceReadyCallback, currentTimeMillis);
            }
        };
        // When shouldRunAsync is false, the fetch, and any callback it triggers, runs
        // synchronously on the calling thread.
        if (RecceOfflineManagerSpecifiedVersion.shouldRunAsync()) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    runnable.run();
                    return null;
                }
            }.executeOnExecutor(Jarvis.obtainExecutor());
        } else {
            runnable.run();
        }
    }

    /**
     * 拉取 horn 配置，并且获取对应资源
     */
    public static void fetchResourceWithHorn(final Context context, final String bizCode, final ResourceReadyCallback resourceReadyCallback) {
        // With no business bean yet, the caller's callback is wrapped in an
        // InternalResourceReadyCallback with reporting disabled. The Diva rule is started at once,
        // and the Horn config is fetched in parallel with it.
        if (RecceOfflineHornManager.getInstance().getBusinessBean(bizCode) == null) {
            final InternalResourceReadyCallback internalResourceReadyCallback = new InternalResourceReadyCallback(context, bizCode, resourceReadyCallback, System.currentTimeMillis(), null);
            internalResourceReadyCallback.reportEnabled = false;
            internalResourceReadyCallback.reportPrepareStart();
            RecceOfflineManagerDivaRule.loadRecceOffline(context, bizCode, internalResourceReadyCallback);
            RecceOfflineHornManager.getInstance().getOfflineHornConfig(
                    context,
                    bizCode,
                    new RecceOfflineHornManager.RecceOfflineHornFetchCallBack() {
                        @Override
                        public void result(boolean updated) {
                            // A missing enableMap entry unboxes to false instead of throwing.
                            Boolean enableValue = RecceOfflineHornManager.getInstance().enableMap.get(bizCode);
                            boolean enable = enableValue != null && enableValue;
                            if (enable) {
                                // The Horn rule gets the application context and the same internal
                                // callback the Diva rule was given. A disabled result sends an
                                // error to that internal callback.
                                RecceOfflineManagerHornRule.getRecceResourcePath(context.getApplicationContext(), bizCode, internalResourceReadyCallback);
                            } else {
                                internalResourceReadyCallback.onResourceError("没有拉取到 Horn 配置");
                            }
                        }
                    });
        } else {
            // When a business bean exists, nothing loads until the Horn fetch answers. Then either
            // the Horn rule or the Diva rule receives the caller's callback directly.
            RecceOfflineHornManager.getInstance().getOfflineHornConfig(
                    context,
                    bizCode,
                    new RecceOfflineHornManager.RecceOfflineHornFetchCallBack() {
                        @Override
                        public void result(boolean updated) {
                            Boolean enableValue = RecceOfflineHornManager.getInstance().enableMap.get(bizCode);
                            boolean enable = enableValue != null && enableValue;
                            if (enable) {
                                RecceOfflineManagerHornRule.getRecceResourcePath(context.getApplicationContext(), bizCode, resourceReadyCallback);
                            } else {
                                RecceOfflineManagerDivaRule.loadRecceOffline(context, bizCode, resourceReadyCallback);
                            }
                        }
                    });
        }
    }

    /**
     * 刷新Horn配置
     */
    public static void refreshHornConfig(final Context context) {
        // On the main thread, the Horn fetch is handed to a Jarvis executor. On any other thread
        // it runs synchronously and blocks the caller until it finishes.
        if (UiThreadUtil.isOnMainThread()) {
            new AsyncTask() {
                @Override
                public final Object doInBackground(Object[] objects) {
                    RecceOfflineHornManager.getInstance().fetchHornConfig(context);
                    return null;
                }
            }.executeOnExecutor(Jarvis.obtainExecutor());
        } else {
            RecceOfflineHornManager.getInstance().fetchHornConfig(context);
        }
    }
}
