package com.sankuai.meituan.ipredownload;

import java.util.List;
import java.util.Map;

/**
 * 声明预下载策略库边界
 */

public interface IPreDownloadSource {

    /**
     * materialbox云开关预加载，根据pageUrl映射出ResEntity
     *
     * @param pageUrl
     * @param bundleNameList
     * @param map
     */
    void preDownloadForPageUrl(String pageUrl, List<String> bundleNameList, Map<String, String> map);

    /**
     * 根据url去异步拉取getBundleMapping这个接口，封装成对应的ResEntity再使用
     *
     * @param requestUrl
     * @param channel
     * @param map
     */
    void preDownloadCustomRouterUrl(String requestUrl, String channel, Map<String, String> map);

    /**
     * 根据跳转的type、来源打开、业务线、bundle映射关系 组合成对应的ResEntity再使用
     *
     * @param requestUrl
     * @param channel
     * @param bundleNameList
     * @param map
     */
    void preDownloadForTypeUrl(String requestUrl, String channel, List<String> bundleNameList, Map<String, String> map);


}
