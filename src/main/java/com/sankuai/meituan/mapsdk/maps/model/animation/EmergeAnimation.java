/*
 * Marker animation tagged EMERGE whose constructor stores the single LatLng it carries in a public
 * field.
 */
package com.sankuai.meituan.mapsdk.maps.model.animation;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public class EmergeAnimation extends Animation {

    public LatLng latLng;

    public EmergeAnimation(LatLng latLng) {
        this.animationType = AnimationType.EMERGE;
        this.latLng = latLng;
    }
}
