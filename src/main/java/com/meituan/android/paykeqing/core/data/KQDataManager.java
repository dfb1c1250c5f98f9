/*
 * Entry points for one fixed project: registration, parameter updates, on-demand pulls, stale-only
 * pulls and reading the cached content. Registration stores a KQProjectInfo in
 * KQProjectInfoManager. It then loads any stored content from local storage and starts a remote
 * fetch through KQProjectContentManager, whose saveIfNewer keeps whichever copy is newer.
 * pullTimestamps throttles pullIfStale for each project.
 */
package com.meituan.android.paykeqing.core.data;

import android.text.TextUtils;

import com.meituan.android.paykeqing.KQInterface;
import com.meituan.android.paykeqing.core.data.bean.KQProjectContent;
import com.meituan.android.paykeqing.core.data.bean.KQProjectInfo;
import com.meituan.android.paykeqing.serialize.GsonProvider;
import com.meituan.android.paykeqing.utils.MapUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 数据管理
 */
public final class KQDataManager {
    /**
     * 上次主动拉取的时间
     */
    public static final ConcurrentHashMap<String, Long> pullTimestamps = new ConcurrentHashMap<>();

    /**
     * 注册工程
     */
    public static void registerProjects(Map<String, String> params) {
        // Emits null when the project is already registered, so the filter below drops it. The
        // local load and the remote fetch therefore run only on first registration; later calls
        // only merge params.
        Observable.<String>create(subscriber -> {
            if (KQProjectInfoManager.infos.containsKey("wkUYdvGSD_RF3c1d")) {
                KQProjectInfoManager.mergeInfoParams("wkUYdvGSD_RF3c1d", params);
                subscriber.onNext(null);
            } else {
                KQProjectInfo info = new KQProjectInfo();
                if (params != null) {
                    // Copies the map, so later changes by the caller do not reach the stored
                    // extras.
                    info.extras = new HashMap<>(params);
                }
                KQProjectInfoManager.infos.put("wkUYdvGSD_RF3c1d", info);
                subscriber.onNext("wkUYdvGSD_RF3c1d");
            }
        }).filter(projectId -> !TextUtils.isEmpty(projectId)).subscribe(projectId -> {
            // 异步读取本地存放的工程内容
            KQStorageDataManager manager = KQStorageDataManager.Inner.INSTANCE;
            // The stored JSON is read on the async scheduler and applied on the main thread, and
            // an empty value becomes null content. This read races with the remote fetch below,
            // and saveIfNewer decides which result is kept.
            Observable.<String>create(subscriber -> subscriber.onNext(manager.storage.get(projectId)))
                    .subscribeOn(KQAsyncManager.getScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(json -> KQProjectContentManager.saveIfNewer(projectId,
                            TextUtils.isEmpty(json) ? null : GsonProvider.getGson().fromJson(json, KQProjectContent.class)));
            MapUtils.MapBuilder<Object> builder = new MapUtils.MapBuilder<>();
            builder.put("source", "register");
            builder.put("platform", "portm");
            KQProjectContentManager.fetchContent(projectId, null, builder.map);
        });
    }

    /**
     * 更新工程信息
     */
    public static void updateProjectInfo(Map<String, String> params) {
        KQProjectInfoManager.mergeInfoParams("wkUYdvGSD_RF3c1d", params);
    }

    /**
     * 拉取工程
     */
    public static void pullContent(KQInterface.PullerObserver observer, Map<String, Object> params) {
        KQProjectContentManager
                .fetchContent("wkUYdvGSD_RF3c1d", observer, params);
    }

    /**
     * 在内容不存在或者陈旧的情况才发起主动拉取 两次拉取间隔为1s
     */
    public static void pullIfStale(String projectId, long stale, Map<String, Object> reportParams) {
        KQProjectContent content = KQProjectContentManager.contents.get(projectId);
        // Content counts as fresh while its client-side age is at most stale. With stale at 298000
        // ms, content that is 200000 ms old is left alone.
        if (content != null && System.currentTimeMillis() - content.getContentUpdateClientTime() <= stale) {
            return;
        }
        long now = System.currentTimeMillis();
        // A missing timestamp counts as 0, so the first pull passes; otherwise a pull within 1000
        // ms of the previous one is dropped.
        if (now - (pullTimestamps.get(projectId) != null ? pullTimestamps.get(projectId) : 0) <= 1000) {
            return;
        }
        KQProjectContentManager.fetchContent(projectId, null, reportParams);
        // Recorded once the fetch has been started, whether or not the fetch later succeeds.
        pullTimestamps.put(projectId, now);
    }

    /**
     * 获取缓存内容
     */
    public static String getContent() {
        KQProjectContent content = KQProjectContentManager.contents.get("wkUYdvGSD_RF3c1d");
        // Returns an empty string, not null, when nothing is cached yet.
        return content == null ? "" : content.getContent();
    }

    /**
     * 该projectId是否已经注册(即内存中是否有值)
     */
    public static boolean hasProjectInfo(String projectId) {
        return KQProjectInfoManager.infos.get(projectId) != null;
    }
}
