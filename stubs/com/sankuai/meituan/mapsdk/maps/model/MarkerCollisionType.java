// Stand-in for the map SDK's marker collision rule.
package com.sankuai.meituan.mapsdk.maps.model;

public enum MarkerCollisionType {
    NONE, COLLIDE_WITH_MARKER, COLLIDE_WITH_POI, COLLIDE_WITH_ALL
}
