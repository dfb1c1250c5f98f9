/*
 * Supplies a city id, a region and compass configuration strings keyed by path.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

/**
 * Compass相关的配置
 */
public interface CompassConfig {
    String getCityId();

    String getRegion();

    String getCompassConfig(String path);
}
