// Stand-in for the map SDK's coordinate conversion direction.
package com.sankuai.meituan.mapsdk.maps.model;

public enum ConvertType {
    NONE, WGS_TO_GCJ, GCJ_TO_WGS
}
