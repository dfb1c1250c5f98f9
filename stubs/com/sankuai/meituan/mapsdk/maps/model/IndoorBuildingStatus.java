// Stand-in for the map SDK's indoor building display state.
package com.sankuai.meituan.mapsdk.maps.model;

public enum IndoorBuildingStatus {
    INDOOR_STATUS_UNKNOWN, INDOOR_STATUS_NORMAL, INDOOR_STATUS_OVERVIEW_DEFAULT, INDOOR_STATUS_OVERVIEW_SELECTED
}
