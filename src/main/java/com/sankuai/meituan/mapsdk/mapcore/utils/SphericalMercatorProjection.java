/*
 * Converts between latitude/longitude and planar coordinates in a spherical Mercator projection.
 * One world width equals earthCircumference. latLngToPoint and pointToLatLng are inverses: x grows
 * eastward from longitude -180, and y grows southward from the top edge.
 */
package com.sankuai.meituan.mapsdk.mapcore.utils;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.PointD;

public class SphericalMercatorProjection {
    public static final SphericalMercatorProjection INSTANCE = new SphericalMercatorProjection();
    public final double earthCircumference = 4.0074155889191404E7D;

    public SphericalMercatorProjection() {
    }

    /**
     * E.g. x = y = earthCircumference/2 gives relative 0 on both axes. That yields lng 0 and lat
     * 90 - toDegrees(2·atan(1)) = 0.
     */
    public final LatLng pointToLatLng(PointD screenPoint) {
        double x = screenPoint.x;
        double y = screenPoint.y;
        double xRelative = x / this.earthCircumference - 0.5D;
        double yRelative = 0.5D - y / this.earthCircumference;
        double lng = 360.0D * xRelative;
        double lat = 90.0D - Math.toDegrees(2.0D * Math.atan(Math.exp(-yRelative * 2.0D * 3.141592653589793D)));
        return new LatLng(lat, lng);
    }

    /**
     * Null input returns null. Latitude 90 or -90 makes the log infinite, so the poles map to
     * infinite y.
     */
    public final PointD latLngToPoint(LatLng latLng) {
        if (latLng == null) {
            return null;
        } else {
            double xRelative = 0.5D + latLng.longitude / 360.0D;
            double latRadius = Math.toRadians(latLng.latitude);
            double logTan = Math.log((1.0D + Math.sin(latRadius)) / (1.0D - Math.sin(latRadius)));
            // logTan is twice the Mercator y in radians. Dividing by -4π and adding 0.5 puts north
            // above the equator; e.g. latitude 0 gives 0.5.
            double yRelative = 0.5D + logTan * 0.5D / (-2.0D * 3.141592653589793D);
            return new PointD(xRelative * this.earthCircumference, yRelative * this.earthCircumference);
        }
    }
}
