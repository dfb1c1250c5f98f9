package com.sankuai.meituan.mapsdk.maps.model.animation;

/**
 * Declares nothing of its own; it only names a kind of Animation.
 */
public class AlphaAnimation extends Animation {
}
