/*
 * Holds the in-memory content for each project and drives remote fetches. fetchContent builds
 * request parameters from the environment plus the project's registered extras, then starts a
 * KQPuller. Each result goes through saveIfNewer; when the in-memory copy changes, a storage write
 * is scheduled and the caller's callback is then invoked. The project must already be registered
 * in KQProjectInfoManager, otherwise the fetch fails at once.
 */
package com.meituan.android.paykeqing.core.data;

import android.os.Build;

import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paykeqing.KQEnvManager;
import com.meituan.android.paykeqing.KQInterface;
import com.meituan.android.paykeqing.core.action.KQPullResult;
import com.meituan.android.paykeqing.core.action.KQPuller;
import com.meituan.android.paykeqing.core.data.bean.KQProjectContent;
import com.meituan.android.paykeqing.core.data.bean.KQProjectInfo;
import com.meituan.android.paykeqing.serialize.GsonProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 工程内容管理
 */
final class KQProjectContentManager {
    /**
     * Latest accepted content for each project id; saveIfNewer is the path that replaces entries.
     */
    public static final ConcurrentHashMap<String, KQProjectContent> contents = new ConcurrentHashMap<>();

    public KQProjectContentManager() {
    }

    /**
     * 拉数据
     */
    public static void fetchContent(String projectId, KQInterface.PullerObserver callback,
                                    Map<String, Object> reportParams) {
        // An unregistered project gets an error result, and no request is made.
        if (KQProjectInfoManager.infos.get(projectId) == null) {
            if (callback != null) {
                callback.onResult(KQPullResult.error());
            }
            return;
        }
        HashMap<String, Object> params = null;
        KQPuller.Builder builder = new KQPuller.Builder();
        builder.puller.projectId = projectId;
        KQProjectInfo info = KQProjectInfoManager.infos.get(projectId);
        if (info != null) {
            params = new HashMap<>();
            params.put("project_id", projectId);
            params.put("package_name", KQEnvManager.getAppPackageName());
            params.put("user_id", KQEnvManager.getConfig().getUserId());
            params.put("os", "android");
            params.put("os_version", KQEnvManager.getConfig().getOsVersion());
            params.put("config_debug", KQEnvManager.isDebugMode() ? "1" : "0");
            params.put("channel", KQEnvManager.getConfig().getChannel());
            params.put("app", KQEnvManager.getConfig().getAppName());
            params.put("app_version", KQEnvManager.getConfig().getAppVersionName());
            params.put("device_model", Build.MODEL);
            params.put("uuid", KQEnvManager.getConfig().getUuid());
            params.put("platform", KQEnvManager.getConfig().getPlatform());
            params.put("token", KQEnvManager.getConfig().getUserToken());
            params.put("client_type", "mobile");
            // Registered extras are added last, so an extra whose key matches a base parameter,
            // such as "token", replaces that parameter.
            if (!CollectionUtils.isEmptyMap(info.extras)) {
                params.putAll(info.extras);
            }
        }
        if (params != null) {
            builder.puller.params.putAll(params);
        }
        KQPuller puller = builder.puller;
        // Runs for both successful and failed results; a failed or null result leaves fresher
        // null, and whether that is saved is decided by KQProjectContent.isNewer.
        puller.observer = new KQInterface.PullerObserver() {
            @Override
            public void onResult(KQPullResult result) {
                KQProjectContent fresher = null;
                if (result != null && result.isSuccess()) {
                    fresher = new KQProjectContent();
                    fresher.setContent(result.getContent());
                    fresher.setContentUpdateServerTime(result.getServerDate());
                    fresher.setContentUpdateClientTime(result.getClientDate());
                }
                if (saveIfNewer(projectId, fresher)) {
                    // 异步将工程内容存放到本地
                    KQStorageDataManager manager = KQStorageDataManager.Inner.INSTANCE;
                    // Serializes what is now in contents rather than fresher, so the stored JSON
                    // matches the in-memory copy.
                    KQProjectContent saved = contents.get(projectId);
                    String json = saved != null ? GsonProvider.getGson().toJson(saved) : null;
                    // Emits on the main thread and performs the storage write on the async
                    // scheduler.
                    Observable.just(json).subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(KQAsyncManager.getScheduler())
                            .subscribe(value -> manager.storage.put(projectId, value));
                }
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        };
        puller.reportParams = reportParams;
        // Registered before startPull, so the weakly referenced callback stays reachable for the
        // whole request; onRequestFinal removes the entry.
        KQPuller.pullers.put(puller.requestId, builder.puller);
        builder.puller.startPull();
    }

    /**
     * 保存更新的数据
     */
    public static boolean saveIfNewer(String projectId, KQProjectContent fresher) {
        // Returns true only when the content was replaced, which tells the caller whether local
        // storage needs an update.
        if (KQProjectContent.isNewer(fresher, contents.get(projectId))) {
            contents.put(projectId, fresher);
            return true;
        }
        return false;
    }
}
