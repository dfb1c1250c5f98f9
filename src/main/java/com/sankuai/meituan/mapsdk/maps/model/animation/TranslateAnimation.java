package com.sankuai.meituan.mapsdk.maps.model.animation;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;

/**
 * Moves a marker from its position to target.
 */
public class TranslateAnimation extends Animation {

    public LatLng target;

    public TranslateAnimation(LatLng target) {
        this.animationType = AnimationType.TRANSLATE;
        this.target = target;
    }
}
