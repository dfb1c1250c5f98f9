/*
 * Describes the visible map area as four corner coordinates plus a LatLngBounds, each supplied by
 * an implementation.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;

public interface IVisibleRegion {
    LatLng getNearLeft();

    LatLng getNearRight();

    LatLng getFarLeft();

    LatLng getFarRight();

    LatLngBounds getLatLngBounds();
}
