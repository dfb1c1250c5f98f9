// Stand-in for the map SDK's double-precision point (screen pixels or projected metres).
package com.sankuai.meituan.mapsdk.maps.model;

public class PointD {
    public double x;
    public double y;

    public PointD() {
    }

    public PointD(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "PointD(" + x + ", " + y + ")";
    }
}
