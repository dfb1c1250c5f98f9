/*
 * Adds no fields or constructor to Animation and sets no type tag itself.
 */
package com.sankuai.meituan.mapsdk.maps.model.animation;

public class AnimationSet extends Animation {
}
