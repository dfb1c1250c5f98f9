// Stand-in for the map SDK's touch callback of a map view (no member is called by the project's code).
package com.sankuai.meituan.mapsdk.maps.interfaces;

public interface MapTouchListener {
}
