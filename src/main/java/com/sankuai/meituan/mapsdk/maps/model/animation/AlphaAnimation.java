/*
 * Marker animation tagged ALPHA that stores the start and end opacity passed to its constructor in
 * public fields.
 */
package com.sankuai.meituan.mapsdk.maps.model.animation;

/**
 * Fades a marker from fromAlpha to toAlpha.
 */
public class AlphaAnimation extends Animation {

    public float fromAlpha;
    public float toAlpha;

    public AlphaAnimation(float fromAlpha, float toAlpha) {
        this.animationType = AnimationType.ALPHA;
        this.fromAlpha = fromAlpha;
        this.toAlpha = toAlpha;
    }
}
