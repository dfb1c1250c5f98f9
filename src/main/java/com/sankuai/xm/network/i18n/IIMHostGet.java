package com.sankuai.xm.network.i18n;

/**
 * The host list comes back as one String, not as a parsed collection.
 */
public interface IIMHostGet {
    /**
     * 获取host列表
     * @param key
     * @return 返回host列表
     */
    String getHostList(String key);
}
