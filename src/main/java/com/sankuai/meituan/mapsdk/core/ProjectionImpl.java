/*
 * Converts between geographic coordinates, screen pixels and projected meters for one map, by
 * delegating to the map's render engine. Every method first asks the map whether it is destroyed,
 * passing its own name. If it is, the method returns a fallback value (null, an empty array, a
 * zero point or 0.0) instead of calling the engine. The projected-meter methods flip the y axis in
 * opposite directions, so each one undoes the other. getVisibleRegion builds its result from four
 * calls to fromScreenLocation.
 */
package com.sankuai.meituan.mapsdk.core;

import android.graphics.Point;
import android.graphics.PointF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sankuai.meituan.mapsdk.core.interfaces.IProjectionExt;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.maps.model.PointD;
import com.sankuai.meituan.mapsdk.maps.model.VisibleRegion;

public class ProjectionImpl implements IProjectionExt {
    public MapImpl mapImpl;

    public ProjectionImpl(@NonNull MapImpl map) {
        this.mapImpl = map;
    }

    @Override
    public final Point toScreenLocation(LatLng latLng) {
        // A null input and a destroyed map both yield null, and the engine is not reached.
        if (latLng == null || mapImpl.isDestroyed("toScreenLocation")) {
            return null;
        }
        return mapImpl.renderEngine.getScreenCoordinateByLatLng(latLng);
    }

    @Override
    public final LatLng fromScreenLocation(Point point) {
        if (point == null || mapImpl.isDestroyed("fromScreenLocation")) {
            return null;
        }
        // Integer pixel coordinates are widened to float, because the engine takes PointF.
        return mapImpl.renderEngine.getLatLngByScreenCoordinate(new PointF(point.x, point.y));
    }

    /**
     * Double-precision counterpart of toScreenLocation, for sub-pixel positions; it is not part of
     * the interface.
     */
    public final PointD toScreenLocationDouble(LatLng latLng) {
        if (latLng == null || mapImpl.isDestroyed("toScreenLocationDouble")) {
            return null;
        }
        return mapImpl.renderEngine.getScreenCoordinateDoubleByLatLng(latLng);
    }

    @Override
    public final PointD toProjectedMetersForLatLng(LatLng latLng) {
        if (mapImpl.isDestroyed("toProjectedMetersForLatLng")) {
            // A destroyed map yields the origin rather than null, so callers always receive a
            // point.
            return new PointD(0.0d, 0.0d);
        }
        PointD projectedMeters = mapImpl.renderEngine.getProjectedMetersForLatLng(latLng);
        // Flip the y axis around the Web Mercator half extent
        return new PointD(projectedMeters.x, 2.0037508342789244E7d - projectedMeters.y);
    }

    @Nullable
    @Override
    public final LatLng fromProjectedMeters(PointD pointD) {
        if (pointD == null || mapImpl.isDestroyed("fromProjectedMeters")) {
            return null;
        }
        // Reverses the flip done in toProjectedMetersForLatLng. For example, y = 5.0E6 became
        // 1.5037508342789244E7 there and returns to 5.0E6 here.
        PointD pointD2 = new PointD(pointD.x, 2.0037508342789244E7d - pointD.y);
        try {
            return mapImpl.renderEngine.getLatLngForProjectedMeters(pointD2);
        } catch (Exception e) {
            // Any engine exception is printed and turned into a null result instead of
            // propagating.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final VisibleRegion getVisibleRegion() {
        if (mapImpl.isDestroyed("getVisibleRegion")) {
            return null;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        int mapWidth = mapImpl.renderEngine.getMapWidth();
        int mapHeight = mapImpl.renderEngine.getMapHeight();
        // The corners are read clockwise from the top-left: (0,0), (width,0), (width,height),
        // (0,height).
        LatLng fromScreenLocation = fromScreenLocation(new Point(0, 0));
        LatLng fromScreenLocation2 = fromScreenLocation(new Point(mapWidth, 0));
        LatLng fromScreenLocation3 = fromScreenLocation(new Point(mapWidth, mapHeight));
        LatLng fromScreenLocation4 = fromScreenLocation(new Point(0, mapHeight));
        // The bounds are the smallest box that holds all four corners, which matters once the map
        // is rotated or tilted.
        builder.include(fromScreenLocation);
        builder.include(fromScreenLocation2);
        builder.include(fromScreenLocation3);
        builder.include(fromScreenLocation4);
        // The corners are passed in top-left, top-right, bottom-left, bottom-right order, not in
        // the order they were read.
        return new VisibleRegion(new VisibleRegionImpl(fromScreenLocation, fromScreenLocation2, fromScreenLocation4, fromScreenLocation3, builder.build()));
    }

    @Override
    @Nullable
    public final CameraPosition cameraCenterZoomForLatLngBounds(float rotateAngle, float skewAngle, LatLngBounds latLngBounds, int[] paddings, double maxZoomLevel) {
        if (mapImpl.isDestroyed("cameraCenterZoomForLatLngBounds")) {
            return null;
        }
        return this.mapImpl.renderEngine.cameraCenterZoomForLatLngBounds(rotateAngle, skewAngle, latLngBounds, paddings, maxZoomLevel);
    }

    @Override
    public final Point[] toScreenLocations(LatLng[] latLngArr, CameraPosition cameraPosition, float[] sizes) {
        if (latLngArr == null || mapImpl.isDestroyed("toScreenLocations")) {
            // A null array or a destroyed map yields an empty array, never null.
            return new Point[0];
        }
        return this.mapImpl.renderEngine.toScreenLocations(latLngArr, cameraPosition, sizes);
    }

    @Override
    public final LatLng[] fromScreenLocations(Point[] pointArr, CameraPosition cameraPosition, float[] sizes) {
        if (pointArr == null || mapImpl.isDestroyed("fromScreenLocations")) {
            return new LatLng[0];
        }
        // Each Point is copied into a PointF of the same length and order, so the results line up
        // with the input by index.
        PointF[] pointFArr = new PointF[pointArr.length];
        for (int i = 0; i < pointArr.length; i++) {
            pointFArr[i] = new PointF((float) pointArr[i].x, (float) pointArr[i].y);
        }
        return this.mapImpl.renderEngine.fromScreenLocations(pointFArr, cameraPosition, sizes);
    }

    @Override
    public final double getMetersPerPixelAtLatitude(LatLng latLng, double metersPerPixel) {
        if (mapImpl.isDestroyed("getMetersPerPixelAtLatitude")) {
            // Returns 0.0 when the map is destroyed.
            return 0.0d;
        }
        return this.mapImpl.renderEngine.getMetersPerPixelAtLatitude(latLng, metersPerPixel);
    }
}
