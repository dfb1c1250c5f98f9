/*
 * Interface through which the host supplies its debug flag, located city name, app id, current
 * uuid and current user id.
 */
package com.sankuai.meituan.mtliveqos.common;

public interface LiveConfigProvider {

    /**
     * 判断在是否DEBUG下
     */
    boolean isDebug();

    /**
     * 城市名称
     */
    String getLocatedCityName();

    /**
     * Raptor Id
     */
    int getRaptorAppId();

    /**
     * 获取当前的uuid
     */
    String getUUID();

    /**
     * 获取当前的userId
     */
    String getUserId();
}
