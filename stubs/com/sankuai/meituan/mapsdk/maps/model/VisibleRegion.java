// Stand-in for the map SDK's visible map area: the four corners and their bounds, read from the region given.
package com.sankuai.meituan.mapsdk.maps.model;

import com.sankuai.meituan.mapsdk.maps.interfaces.IVisibleRegion;

public final class VisibleRegion {
    private final IVisibleRegion region;

    public VisibleRegion(IVisibleRegion region) {
        this.region = region;
    }

    public LatLng getNearLeft() {
        return region.getNearLeft();
    }

    public LatLng getNearRight() {
        return region.getNearRight();
    }

    public LatLng getFarLeft() {
        return region.getFarLeft();
    }

    public LatLng getFarRight() {
        return region.getFarRight();
    }

    public LatLngBounds getLatLngBounds() {
        return region.getLatLngBounds();
    }
}
