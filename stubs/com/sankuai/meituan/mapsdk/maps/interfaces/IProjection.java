// Stand-in for the map SDK's screen/map projection contract: what MTProjection answers.
package com.sankuai.meituan.mapsdk.maps.interfaces;

import android.graphics.Point;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.maps.model.PointD;
import com.sankuai.meituan.mapsdk.maps.model.VisibleRegion;

/**
 * Declares conversions between screen points, map coordinates and projected meters, and fitting a
 * camera to bounds.
 */
public interface IProjection {
    VisibleRegion getVisibleRegion();

    LatLng fromScreenLocation(Point point);

    Point[] toScreenLocations(LatLng[] latLngs, CameraPosition camera, float[] angles);

    Point toScreenLocation(LatLng latLng);

    LatLng[] fromScreenLocations(Point[] points, CameraPosition camera, float[] angles);

    LatLng fromProjectedMeters(PointD pointD);

    PointD toProjectedMetersForLatLng(LatLng latLng);

    CameraPosition cameraCenterZoomForLatLngBounds(float x, float y, LatLngBounds bounds, int[] paddings, double degreeAngle);
}

