package com.sankuai.xm.network.i18n;

/**
 * HostManager reads the "IM.URL" key through getCompassConfig and treats a null result as empty.
 */
public interface IIM18nInfo {

    /** 获取国家地区信息
     * @return
     */
    String getCountryRegion();

    /** 根据key 获取特定compass配置
     * @param key
     * @return
     */
    String getCompassConfig(String key);
}
