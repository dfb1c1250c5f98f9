// Stands in for the legacy locate SDK's fusion geometry helpers (SDK class not in the first commit): great-circle
// distance and bearing on the WGS84 mean radius, angle helpers.
package com.meituan.android.common.locate.fusionlocation.utils;

import android.util.Pair;

import java.util.List;

public final class DistanceUtils {
    private static final double EARTH_RADIUS = 6371008.8;

    private DistanceUtils() {
    }

    /** Meters between two points; note the longitude-first argument order. */
    public static double distance(double lng1, double lat1, double lng2, double lat2) {
        double dLat = toRadians(lat2 - lat1);
        double dLng = toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(toRadians(lat1)) * Math.cos(toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }

    /** Initial bearing from the first point to the second, in degrees [0, 360). */
    public static double bearing(double lat1, double lng1, double lat2, double lng2) {
        double phi1 = toRadians(lat1);
        double phi2 = toRadians(lat2);
        double dLng = toRadians(lng2 - lng1);
        double y = Math.sin(dLng) * Math.cos(phi2);
        double x = Math.cos(phi1) * Math.sin(phi2) - Math.sin(phi1) * Math.cos(phi2) * Math.cos(dLng);
        return (toDegrees(Math.atan2(y, x)) + 360.0) % 360.0;
    }

    public static double vincentyDistance(double lat1, double lng1, double lat2, double lng2) {
        return com.meituan.android.common.locate.util.DistanceUtils.vincentyDistance(lat1, lng1, lat2, lng2);
    }

    /** Mean of the values; 0 for none. */
    public static double mean(List<Double> values) {
        if (values == null || values.isEmpty()) {
            return 0;
        }
        double sum = 0;
        for (Double v : values) {
            sum += v;
        }
        return sum / values.size();
    }

    /** The angle brought into (-pi, pi]. */
    public static double normalizeAngle(double radians) {
        double a = radians % (2 * Math.PI);
        if (a > Math.PI) {
            a -= 2 * Math.PI;
        } else if (a <= -Math.PI) {
            a += 2 * Math.PI;
        }
        return a;
    }

    public static double toRadians(double degrees) {
        return degrees * Math.PI / 180.0;
    }

    public static double toDegrees(double radians) {
        return radians * 180.0 / Math.PI;
    }

    /**
     * Latitude and longitude of a point east and north (metres) of an origin, on the WGS84 ellipsoid: the inverse of
     * KalmanFilter's planar offsets.
     */
    public static Pair<Double, Double> toLatLon(double east, double north, double originLat, double originLng) {
        double latRad = toRadians(originLat);
        double w = 1.0 - Math.sin(latRad) * Math.sin(latRad) * 0.0066943799901413165;
        double primeVerticalRadius = 6.378137E06 / Math.sqrt(w);
        double lat = originLat + north * toDegrees(Math.atan(1.0 / (0.9933056200098587 * primeVerticalRadius / w)));
        double lng = originLng + east * toDegrees(Math.atan(1.0 / primeVerticalRadius / Math.cos(latRad)));
        return new Pair<>(lat, lng);
    }

    /** Accuracy widening after the given seconds of unstable fixes: the factor, growing a tenth per second. */
    public static double accuracyFactor(double seconds, double factor) {
        return factor * (1.0 + seconds / 10.0);
    }
}
