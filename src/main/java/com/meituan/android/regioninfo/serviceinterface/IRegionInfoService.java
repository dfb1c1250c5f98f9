package com.meituan.android.regioninfo.serviceinterface;

/**
 * 获取RegionInfo中基础区域信息
 */
public interface IRegionInfoService {
    /**
     * 从区域信息中获取指定数据
     *
     * @param key       指定数据的key
     * @param tClass    类型
     * @param <T>       类型泛型
     * @return          返回的指定类型数据
     */
    <T> T getRegionInfoByKey(String key, Class<T> tClass);
    /**
     * getStringRegionInfoByKey
     * @param key 指定数据的key, 获取json json原文 string
     * @return      json原文
     */
    String getStringRegionInfoByKey(String key);
}
