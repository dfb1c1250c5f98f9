// Stands in for the location SDK's coordinate pair (SDK class not in the first commit).
package com.sankuai.meituan.location.api;

public class Coordinate {
    public static final int COORDINATE_TYPE_WGS84 = 0;
    public static final int COORDINATE_TYPE_GCJ02 = 1;

    private final double latitude;
    private final double longitude;

    public Coordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String format() {
        return latitude + "," + longitude;
    }

    @Override
    public String toString() {
        return "Coordinate{" + format() + '}';
    }
}
