/*
 * Represents an immutable, Serializable latitude/longitude box whose bounds are sorted into pairs
 * on construction. contains tests a point's latitude and longitude against the box. equals and
 * hashCode compare the four bounds bit for bit.
 */
package com.meituan.android.common.locate.model;

import java.io.Serializable;

public final class Rectangle implements Serializable {
    private static final long serialVersionUID = -3785278961434383333L;
    public final double minLat;
    public final double maxLng;
    public final double maxLat;
    public final double minLng;

    /**
     * Each pair is sorted with min and max, so argument order within a pair does not matter:
     * Rectangle(10, 5, 20, 3) gives minLat 3, maxLat 5, minLng 10, maxLng 20.
     */
    public Rectangle(final double maxLng, final double minLat, final double minLng, final double maxLat) {
        this.minLat = Math.min(minLat, maxLat);
        this.maxLng = Math.max(maxLng, minLng);
        this.maxLat = Math.max(minLat, maxLat);
        this.minLng = Math.min(maxLng, minLng);
    }

    // Bounds are inclusive on all four sides.
    public static boolean contains(final Rectangle rectangle, final Coordinate coordinate) {
        return rectangle.minLat <= coordinate.latitude && rectangle.maxLat >= coordinate.latitude && rectangle.maxLng >= coordinate.longitude && rectangle.minLng <= coordinate.longitude;
    }

    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (this.getClass() != o.getClass()) {
            return false;
        }
        final Rectangle rectangle = (Rectangle) o;
        // Comparing doubleToLongBits makes NaN equal to NaN and 0.0 differ from -0.0, consistent
        // with hashCode.
        return Double.doubleToLongBits(this.maxLng) == Double.doubleToLongBits(rectangle.maxLng) && Double.doubleToLongBits(this.maxLat) == Double.doubleToLongBits(rectangle.maxLat) && Double.doubleToLongBits(this.minLng) == Double.doubleToLongBits(rectangle.minLng) && Double.doubleToLongBits(this.minLat) == Double.doubleToLongBits(rectangle.minLat);
    }

    public final int hashCode() {
        final long double1 = Double.doubleToLongBits(this.maxLng);
        final long double2 = Double.doubleToLongBits(this.maxLat);
        final long double3 = Double.doubleToLongBits(this.minLng);
        final long double4 = Double.doubleToLongBits(this.minLat);
        return 31 * (31 * (31 * (31 + (int) (double1 ^ double1 >>> 32)) + (int) (double2 ^ double2 >>> 32)) + (int) (double3 ^ double3 >>> 32)) + (int) (double4 ^ double4 >>> 32);
    }

    public final String toString() {
        // Formats two opposite corners joined by an arrow; each corner is built from one longitude
        // bound and one latitude bound, in the order passed to Coordinate.
        return new Coordinate(this.maxLng, this.minLat).format() + " --> " + new Coordinate(this.minLng, this.maxLat).format();
    }
}
