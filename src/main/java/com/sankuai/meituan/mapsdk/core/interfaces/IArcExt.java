/*
 * Extends the arc interface with a three-point definition and getters for its start,
 * passed-through and end points.
 */
package com.sankuai.meituan.mapsdk.core.interfaces;

import com.sankuai.meituan.mapsdk.maps.interfaces.IArc;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public interface IArcExt extends IArc {

    void point(LatLng A, LatLng B, LatLng C);

    LatLng getStartPoint();

    LatLng getPassedPoint();

    LatLng getEndPoint();

}
