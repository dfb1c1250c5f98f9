package com.sankuai.waimai.mach.manager_new;

import androidx.annotation.Nullable;

import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.mach.manager.cache.MachBundle;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;
import com.sankuai.waimai.machpro.bundle.MPBundleLoadParams;
import com.sankuai.waimai.machpro.monitor.MPMetricsRecord;

import java.util.List;

/**
 * Entry points for loading Mach and MachPro bundles by id, plus queries on archive status and
 * bundle metadata. The async loaders report through their callbacks. The sync loaders may return
 * null, so callers must check the result. queryArchived accepts either a bundle id or a
 * BundleInfo.
 */
public interface _IBundleManager {

    /**
     * MachPro 异步加载Bundle
     *
     * @param bundleId     BundleId
     * @param sceneCode    场景编码
     * @param loadParams   加载参数
     * @param callback     回调
     */
    void asyncLoadMachProBundleById(String bundleId,
                                    int sceneCode,
                                    MPBundleLoadParams loadParams,
                                    MachBundleManager.LoadCallback callback);

    /**
     * 异步加载MachPro子包
     */
    void asyncLoadMachProSubBundle(String bundleId,
                                   int sceneCode,
                                   MachBundleManager.LoadCallback callback,
                                   MPBundle parentBundle,
                                   boolean inParentCallback);

    /**
     * 异步加载MachBundle
     *
     * @param bundleId     BundleId
     * @param bundleUrl    BundleUrl
     * @param templateName 模版名称
     * @param callback     回调
     */
    void asyncLoadBundleById(String bundleId,
                             String bundleUrl,
                             String templateName,
                             String businessName,
                             MachBundleManager.Callback callback);

    /**
     * 异步加载MachBundle
     *
     * @param bundleId     BundleId
     * @param bundleUrl    BundleUrl
     * @param callback     回调
     * @param bundleInfo   bundleInfo
     */
    void asyncLoadBundleById(String businessName,
                             String sceneName,
                             String bundleId,
                             String bundleUrl,
                             BundleInfo bundleInfo,
                             MachBundleManager.Callback callback);

    /**
     * 异步加载MachBundle
     *
     * @param bundleId       BundleId
     * @param bundleUrl      BundleUrl
     * @param callback       回调
     * @param bundleInfo     bundleInfo
     * @param sourceType     加载来源
     * @param isFromPrefetch 是否从预读取进来
     */
    void asyncLoadBundleById(final String businessName,
                             final String sceneName,
                             final String bundleId,
                             final String bundleUrl,
                             final BundleInfo bundleInfo,
                             final int sourceType,
                             final MachBundleManager.Callback callback,
                             final _BundleManager.MainBundleInfo mainBundleInfo,
                             MPMetricsRecord metricsRecord,
                             MPBundleLoadParams loadParams,
                             final boolean isFromPrefetch);

    /**
     * 同步加载MachBundle
     *
     * @param bundleId     BundleId
     * @param bundleUrl    BundleUrl
     */
    @Nullable
    MachBundle syncLoadMachBundle(String businessName,
                                  String sceneName,
                                  String bundleId,
                                  String bundleUrl);

    /**
     * 同步加载MachBundle
     *
     * @param bundleId     BundleId
     * @param bundleUrl    BundleUrl
     * @param bundleInfo   bundleInfo
     */
    @Nullable
    MachBundle syncLoadMachBundle(String businessName,
                                  String sceneName,
                                  String bundleId,
                                  String bundleUrl,
                                  BundleInfo bundleInfo);

    /**
     * 根据bundleId查询是否归档了
     *
     * @param bundleId BundleId
     */
    boolean queryArchived(String bundleId);

    /**
     * 根据BundleInfo查询是否归档了
     *
     * @param bundle BundleInfo
     */
    boolean queryArchived(BundleInfo bundle);

    /**
     * 查询归档模板并缓存
     */
    boolean queryAndCacheBundle(String businessName,
                                String sceneName,
                                String bundleName);

    /**
     * 根据bundleId获取version信息
     */
    String getBundleVersionById(String bundleId);

    /**
     * 根据bundleId获取name信息
     */
    String getBundleNameById(String bundleId);

    /**
     * 所有的bundle
     */
    List<BundleInfo> getBundleList();

    /**
     * 按标签下载模板
     */
    void downloadTemplateByTag(String businessName, String bundleName);

    /**
     * 获取所有模板号
     */
    String getAllTemplateIds();

}
