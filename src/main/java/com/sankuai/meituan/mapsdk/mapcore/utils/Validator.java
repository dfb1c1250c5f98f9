/*
 * Static checks on LatLng values and timestamps.
 */
package com.sankuai.meituan.mapsdk.mapcore.utils;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public class Validator {
    public static boolean isValidLatLng(LatLng latLng) {
        // Bounds are inclusive and both values must be finite. NaN is rejected separately because
        // comparisons with NaN are always false.
        return latLng != null
                && !(latLng.longitude < -180.0)
                && !(latLng.longitude > 180.0)
                && !Double.isNaN(latLng.longitude)
                && !Double.isInfinite(latLng.longitude)
                && !(latLng.latitude < -90.0)
                && !(latLng.latitude > 90.0)
                && !Double.isNaN(latLng.latitude)
                && !Double.isInfinite(latLng.latitude);
    }

    public static boolean isZeroLatLng(LatLng latLng) {
        // True when either coordinate is exactly zero, not only both; e.g. (0, 116.4) counts.
        return latLng != null
                && ((double) Math.abs(latLng.latitude) == 0D
                    || (double) Math.abs(latLng.longitude) == 0D);
    }

    public static boolean isNonZero(long timeStamp) {
        return timeStamp != 0;
    }
}
