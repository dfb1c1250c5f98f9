package com.sankuai.meituan.mapsdk.maps.model.animation;

/**
 * Declares no members; it relies entirely on what Animation provides.
 */
public class TranslateAnimation extends Animation {
}
