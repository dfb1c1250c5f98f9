/*
 * Constructing it asks DataCollector for a page key for the map view's context and discards the
 * result.
 */
package com.sankuai.meituan.mapsdk.core;

import com.sankuai.meituan.mapfoundation.datacollector.DataCollector;

public class StatisticsManager {
    public StatisticsManager(MapImpl map) {
        DataCollector.getPageKey(map.mapView.getContext());
    }
}
