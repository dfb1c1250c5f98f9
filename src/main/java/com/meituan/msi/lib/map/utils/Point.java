/*
 * Immutable pair of coordinates in the planar marker system produced by MarkerUtil.projectToPoint.
 */
package com.meituan.msi.lib.map.utils;

public class Point {

    /**
     * Marker坐标系，类似墨卡托
     */
    public final double mercatorX;

    /**
     * Marker坐标系，类似墨卡托
     */
    public final double mercatorY;

    public Point(double x, double y) {
        this.mercatorX = x;
        this.mercatorY = y;
    }

    /**
     * Equality is exact on both doubles; the animators use it to detect zero-length segments.
     */
    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Point)) {
            return false;
        }
        return mercatorX == ((Point) obj).mercatorX && mercatorY == ((Point) obj).mercatorY;
    }
}
