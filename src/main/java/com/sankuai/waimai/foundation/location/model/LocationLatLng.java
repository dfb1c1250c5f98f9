/*
 * Holds an immutable latitude and longitude pair whose constructor normalizes its input, with
 * value equality based on the exact bits of both doubles.
 */
package com.sankuai.waimai.foundation.location.model;

public class LocationLatLng {
    
    public final double latitude;
    public final double longitude;

    public LocationLatLng(double latitude, double longitude) {
        // Fix the longitude.
        if (-180.0 <= longitude && longitude < 180.0) {
            this.longitude = longitude;
        } else {
            // Wraps an out-of-range longitude into [-180, 180); e.g. 190 gives ((10 % 360) + 360)
            // % 360 - 180 = -170, and 180 gives -180.
            this.longitude = ((longitude - 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
        }
        if (latitude < -90 || latitude > 90) {
            try {
                throw new Exception("非法坐标值");
            } catch (Exception unused) {
            }
        }
        // Latitude is clamped rather than wrapped, so 95 becomes 90 and -100 becomes -90.
        this.latitude = Math.max(-90.0, Math.min(90.0, latitude));
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LocationLatLng)) {
            return false;
        }
        LocationLatLng that = (LocationLatLng) other;
        // Compares bit patterns, so NaN equals NaN while 0.0 and -0.0 differ, which keeps equals
        // consistent with hashCode.
        return Double.doubleToLongBits(this.latitude) == Double.doubleToLongBits(that.latitude)
                && Double.doubleToLongBits(this.longitude) == Double.doubleToLongBits(that.longitude);
    }

    @Override
    public final int hashCode() {
        long temp = Double.doubleToLongBits(this.latitude);
        int result = 31 + ((int) (temp ^ (temp >>> 32)));
        long temp2 = Double.doubleToLongBits(this.longitude);
        return (result * 31) + ((int) (temp2 ^ (temp2 >>> 32)));
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("lat/lng: (");
        sb.append(this.latitude);
        sb.append(",");
        sb.append(this.longitude);
        sb.append(")");
        return sb.toString();
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // Goes through the constructor again, which leaves the already normalized values
        // unchanged.
        return new LocationLatLng(this.latitude, this.longitude);
    }
}
