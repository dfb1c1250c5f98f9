// Stand-in for the map SDK's direction of coordinates: into the map (IN) or out to the caller (OUT).
package com.sankuai.meituan.mapsdk.maps.model;

public enum DataFlowType {
    IN, OUT
}
