/*
 * Filters bundle names requested by the pre-download framework against the latest offline config
 * and asks OfflineCenter to download the matching bundles. Requests that arrive before any config,
 * or before OfflineCenter exists, are queued in mPreDownloadList. offlineHornReceived rebuilds the
 * name-to-config map, sets the enable flag, then drains and replays that queue through the same
 * filter, so both paths end in downloadByDDD.
 */
package com.dianping.titans.offline.predownload;

import com.dianping.titans.offline.OfflineCenter;
import com.dianping.titans.offline.entity.OfflineHornConfig;
import com.dianping.titans.offline.entity.OfflineHornConfigEntity;
import com.dianping.titans.offline.util.GsonProvider;
import com.dianping.titans.offline.util.Reporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfflinePreDownloadManager {

    // 缓存DDD预下载的包
    private final List<String> mPreDownloadList = new ArrayList<>();

    // 离线化配置：包名-包信息
    private final Map<String, OfflineHornConfig> mHornBundleMap = new HashMap<>();

    /**
     * Set from the latest non-empty config; until one arrives it stays false, so downloadByDDD
     * does nothing.
     */
    private boolean isOpenPreDownload;

    public static final class SingletonHolder {
        private static final OfflinePreDownloadManager sInstance = new OfflinePreDownloadManager();

        private SingletonHolder() {
        }
    }
    private OfflinePreDownloadManager() {
    }
    public static OfflinePreDownloadManager getInstance() {
        return OfflinePreDownloadManager.SingletonHolder.sInstance;
    }

    /**
     * Keeps only names whose config has both pre-download and switcher set; e.g. names [a, b, c]
     * with a fully enabled, b's switcher off and c unknown yield [a]. An empty result still
     * reaches OfflineCenter.
     */
    private void downloadByDDD(List<String> resBundleNameList) {
        if (!isOpenPreDownload) return;
        if (resBundleNameList == null || resBundleNameList.size() == 0) return;
        List<OfflineHornConfig> result = new ArrayList<>();
        for (String oldBundleName : resBundleNameList) {
            if (oldBundleName == null) continue;
            OfflineHornConfig config = mHornBundleMap.get(oldBundleName);
            if (config != null && config.isPreDownload() && config.isSwitcher()) {
                // 预下载且开启了离线化
                result.add(config);
            }
        }
        Reporter.getInstance().webLog("preDownload", "下载离线包：" + GsonProvider.getGson().toJson(result));
        if (OfflineCenter.getInstance() != null) {
            OfflineCenter.getInstance().downLoadBundle(result);
        }
    }

    public void download(List<String> resBundleNameList) {
        // An empty map means no usable config yet, since offlineHornReceived only fills it from a
        // non-empty list.
        if (OfflineCenter.getInstance() == null || mHornBundleMap.size() == 0) {
            // 离线化配置还没回调过来
            Reporter.getInstance().webLog("preDownload", "预下载框架通知下载，离线化配置还没回来：" + GsonProvider.getGson().toJson(resBundleNameList));
            if (resBundleNameList != null && resBundleNameList.size() > 0) {
                synchronized (mPreDownloadList) {
                    mPreDownloadList.addAll(resBundleNameList);
                }
            }
            return;
        }
        downloadByDDD(resBundleNameList);
    }

    public void offlineHornReceived(OfflineHornConfigEntity offlineHornConfigEntity) {
        if (offlineHornConfigEntity == null) return;
        List<OfflineHornConfig> newHornConfigList = offlineHornConfigEntity.getConfigList();
        // A missing or empty list leaves the flag, the map and the queue unchanged.
        if (newHornConfigList == null || newHornConfigList.size() == 0) return;
        this.isOpenPreDownload = offlineHornConfigEntity.isOpenPreDownload();

        Reporter.getInstance().webLog("preDownload", "离线化配置回调：[isOpenPreDownload:" + isOpenPreDownload + "，configList:" + GsonProvider.getGson().toJson(newHornConfigList) + "]");

        // The whole config is replaced; a later entry with the same bundle name overwrites an
        // earlier one.
        mHornBundleMap.clear();

        for (OfflineHornConfig config : newHornConfigList) {
            if (config == null) continue;
            String oldBundleName = config.getBundleName();
            mHornBundleMap.put(oldBundleName, config);
        }

        // 查看是否有预下载框架的离线化缓存
        // Queued names are taken and cleared, then replayed against the new map, whether they
        // matched or not.
        List<String> pending;
        synchronized (mPreDownloadList) {
            pending = new ArrayList<>(mPreDownloadList);
            mPreDownloadList.clear();
        }
        // Drained names are not requeued, so if this config disables pre-download they are
        // discarded.
        downloadByDDD(pending);
    }

}
