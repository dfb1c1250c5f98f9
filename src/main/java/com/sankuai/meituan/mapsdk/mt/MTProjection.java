/*
 * Converts between geographic and screen coordinates for one map controller by forwarding each
 * request to native code. Every method first asks the controller, passing a method tag, whether
 * the map is destroyed, and then rejects null or empty input. In those cases it returns a neutral
 * value (null, an empty array or a zero PointD) instead of calling native code. The
 * projected-meter and bounds-fitting calls use static NativeEngine methods; the rest use the
 * engine instance cached at construction. CornerVisibleRegion holds the four corners of the
 * visible region.
 */
package com.sankuai.meituan.mapsdk.mt;

import android.graphics.Point;

import com.sankuai.meituan.mapsdk.maps.interfaces.IProjection;
import com.sankuai.meituan.mapsdk.maps.interfaces.IVisibleRegion;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.maps.model.PointD;
import com.sankuai.meituan.mapsdk.maps.model.VisibleRegion;
import com.sankuai.meituan.mapsdk.mt.engine.INativeEngine;
import com.sankuai.meituan.mapsdk.mt.engine.NativeEngine;

import java.util.Arrays;

public class MTProjection implements IProjection {

    public final MTMapController mapController;
    public final INativeEngine nativeEngine;

    public MTProjection(MTMapController mapController) {
        this.mapController = mapController;
        // The engine reference is captured once; later calls use this instance rather than reading
        // the controller again.
        this.nativeEngine = mapController.nativeEngine;
    }

    @Override
    public final VisibleRegion getVisibleRegion() {
        if (this.mapController.isDestroyed("MTProjection.getVisibleRegion")) {
            return null;
        }

        // Native code gives a southwest/northeast box; a null box is passed back as null.
        LatLngBounds latLngBounds = nativeEngine.getVisibleRegion();
        if (latLngBounds == null) {
            return null;
        }

        // The corners come from the box alone, so they are the box's corners even when the view is
        // rotated or tilted. Example: southwest (39.9, 116.3) and northeast (40.0, 116.5) give
        // nearRight (39.9, 116.5) and farLeft (40.0, 116.3).
        final LatLng nearLeft = latLngBounds.southwest;
        final LatLng nearRight = new LatLng(latLngBounds.southwest.latitude, latLngBounds.northeast.longitude);
        final LatLng farLeft = new LatLng(latLngBounds.northeast.latitude, latLngBounds.southwest.longitude);
        final LatLng farRight = latLngBounds.northeast;

        VisibleRegion visibleRegion = new VisibleRegion(
                new CornerVisibleRegion(latLngBounds, nearLeft, nearRight, farLeft, farRight));
        return visibleRegion;
    }

    /**
     * @param point The on-screen point(x,y) to convert.
     * @return Returns a LatLng which corresponds to the given screen point (x,y).
     */
    @Override
    public final LatLng fromScreenLocation(Point point) {
        if (this.mapController.isDestroyed("MTProjection.fromScreenLocation")) {
            return null;
        }
        if (point == null) {
            return null;
        }
        return nativeEngine.fromScreenLocation(point);
    }

    @Override
    public final Point[] toScreenLocations(LatLng[] latLngs, CameraPosition camera, float[] angles) {
        if (this.mapController.isDestroyed("MTProjection.toScreenLocations")) {
            return new Point[0];
        }
        // A camera without a target counts as missing, and an empty array is returned rather than
        // null.
        if (latLngs == null || latLngs.length == 0 || camera == null || camera.target == null) {
            return new Point[0];
        }
        Point[] points = nativeEngine.toScreenLocations(latLngs, camera, angles);
        // On a null native result, every slot holds one shared Point(-1, -1) instance, so three
        // inputs give three entries; changing one entry changes them all.
        if(points == null) {
            points = new Point[latLngs.length];
            Arrays.fill(points, new Point(-1, -1));
        }
        return points;
    }

    @Override
    public final Point toScreenLocation(LatLng latLng) {
        if (this.mapController.isDestroyed("MTProjection.toScreenLocation")) {
            return null;
        }
        if (latLng == null) {
            return null;
        }
        return nativeEngine.toScreenLocation(latLng);
    }

    @Override
    public final LatLng[] fromScreenLocations(Point[] points, CameraPosition camera, float[] angles) {
        if (this.mapController.isDestroyed("MTProjection.fromScreenLocations")) {
            return new LatLng[0];
        }
        if (points == null || points.length == 0 || camera == null || camera.target == null) {
            return new LatLng[0];
        }
        // Unlike toScreenLocations, the native result is returned as is, with no placeholder fill.
        return nativeEngine.fromScreenLocations(points, camera, angles);
    }

    @Override
    public final LatLng fromProjectedMeters(PointD pointD) {
        if (this.mapController.isDestroyed("MTProjection.fromProjectedMeters")) {
            return null;
        }
        if (pointD == null) {
            return null;
        }
        // A static native call that does not depend on this map's engine instance, though it is
        // still gated on the controller's destroyed state.
        return NativeEngine.fromProjectedMeters(pointD);
    }

    @Override
    public final PointD toProjectedMetersForLatLng(LatLng latLng) {
        if (this.mapController.isDestroyed("MTProjection.toProjectedMeters")) {
            // A destroyed map or null input yields a new (0, 0) point, never null.
            return new PointD(0.0, 0.0);
        }
        if (latLng == null) {
            return new PointD(0.0, 0.0);
        }
        return NativeEngine.toProjectedMeters(latLng);
    }

    @Override
    public final CameraPosition cameraCenterZoomForLatLngBounds(float x, float y, LatLngBounds bounds, int[] paddings, double degreeAngle) {
        if (this.mapController.isDestroyed("MTProjection.cameraCenterZoomForLatLngBounds")) {
            return null;
        }
        // Both corners must be present; x, y, paddings and degreeAngle are forwarded unchecked.
        if (bounds == null || bounds.southwest == null || bounds.northeast == null) {
            return null;
        }
        return NativeEngine.cameraForLatLngBounds(x, y, bounds, paddings, degreeAngle);
    }

    /**
     * Immutable holder whose getters return exactly what the constructor received; the constructor
     * takes the corners in the order nearLeft, nearRight, farLeft, farRight.
     */
    public static class CornerVisibleRegion implements IVisibleRegion {
        public final LatLngBounds latLngBounds;
        public final LatLng nearLeft;
        public final LatLng nearRight;
        public final LatLng farLeft;
        public final LatLng farRight;

        public CornerVisibleRegion(LatLngBounds latLngBounds, LatLng latLng, LatLng latLng2, LatLng latLng3, LatLng latLng4) {
            this.latLngBounds = latLngBounds;
            this.nearLeft = latLng;
            this.nearRight = latLng2;
            this.farLeft = latLng3;
            this.farRight = latLng4;
        }

        @Override
        public final LatLng getNearLeft() {
            return this.nearLeft;
        }

        @Override
        public final LatLng getNearRight() {
            return this.nearRight;
        }

        @Override
        public final LatLng getFarLeft() {
            return this.farLeft;
        }

        @Override
        public final LatLng getFarRight() {
            return this.farRight;
        }

        @Override
        public final LatLngBounds getLatLngBounds() {
            return this.latLngBounds;
        }
    }
}
