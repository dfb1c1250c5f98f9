/*
 * Exposes the UUID, app id, user id and located city name as plain getters.
 */
package com.sankuai.meituan.mtlive.core;

public interface ILiveMonitorProvider {
    String getUUID();

    int getAppId();

    String getUserId();

    String getLocatedCityName();
}
