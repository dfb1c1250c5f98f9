package com.sankuai.meituan.mapsdk.mt;

import com.sankuai.meituan.mapsdk.maps.interfaces.IVisibleRegion;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;

/**
 * Holds the four corners and bounds built in getVisibleRegion. Fields are final and getters return
 * the stored objects themselves, so nearLeft and farRight are the bounds' own corner objects.
 */
public class MTProjection$1 implements IVisibleRegion {
    public final LatLngBounds val$latLngBounds;
    public final LatLng val$nearLeft;
    public final LatLng val$nearRight;
    public final LatLng val$farLeft;
    public final LatLng val$farRight;

    public MTProjection$1(LatLngBounds latLngBounds, LatLng latLng, LatLng latLng2, LatLng latLng3, LatLng latLng4) {
        this.val$latLngBounds = latLngBounds;
        this.val$nearLeft = latLng;
        this.val$nearRight = latLng2;
        this.val$farLeft = latLng3;
        this.val$farRight = latLng4;
    }

    @Override
    public final LatLng getNearLeft() {
        return this.val$nearLeft;
    }

    @Override
    public final LatLng getNearRight() {
        return this.val$nearRight;
    }

    @Override
    public final LatLng getFarLeft() {
        return this.val$farLeft;
    }

    @Override
    public final LatLng getFarRight() {
        return this.val$farRight;
    }

    @Override
    public final LatLngBounds getLatLngBounds() {
        return this.val$latLngBounds;
    }
}
