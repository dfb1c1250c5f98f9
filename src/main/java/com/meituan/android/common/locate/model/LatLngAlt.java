/*
 * Holds a latitude, longitude and altitude as public mutable doubles, with value equality, a
 * matching hash and a field-by-field copy through clone.
 */
package com.meituan.android.common.locate.model;

public class LatLngAlt implements Cloneable {
    public double lat;
    public double lng;
    public double alt;

    public LatLngAlt() {
        this.lat = 0.0;
        this.lng = 0.0;
        this.alt = 0.0;
    }

    /**
     * Object.clone copies the three primitive fields, so the copy shares no state with the
     * original; the class implements Cloneable, so the declared exception does not arise here.
     */
    public final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || this.getClass() != o.getClass()) {
            return false;
        }
        final LatLngAlt latLngAlt = (LatLngAlt) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which agrees
        // with the bit-based values hashCode uses.
        return Double.compare(this.lat, latLngAlt.lat) == 0 && Double.compare(this.lng, latLngAlt.lng) == 0 && Double.compare(this.alt, latLngAlt.alt) == 0;
    }

    public final int hashCode() {
        final long double1 = Double.doubleToLongBits(this.lat);
        final int n = (int) (double1 ^ double1 >>> 32);
        final long double2 = Double.doubleToLongBits(this.lng);
        final int n2 = 31 * n + (int) (double2 ^ double2 >>> 32);
        final long double3 = Double.doubleToLongBits(this.alt);
        return 31 * n2 + (int) (double3 ^ double3 >>> 32);
    }

    public final String toString() {
        return "LatLngAlt [lat=" + this.lat + ", lng=" + this.lng + ", alt=" + this.alt + "]";
    }

    public LatLngAlt(final double lat, final double lng) {
        this.lat = lat;
        this.lng = lng;
        this.alt = 0.0;
    }
}
