/*
 * Adds to the projection interface a meters-per-pixel lookup for a location at a given zoom level.
 */
package com.sankuai.meituan.mapsdk.core.interfaces;

import com.sankuai.meituan.mapsdk.maps.interfaces.IProjection;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public interface IProjectionExt extends IProjection {

    double getMetersPerPixelAtLatitude(LatLng location, double zoomLevel);
}
