// Stand-in for the map SDK's polyline contract (called members only).
package com.sankuai.meituan.mapsdk.maps.interfaces;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.List;

public interface IPolyline extends IMapElement {
    List<LatLng> getPoints();

    void setPoints(List<LatLng> points);
}
