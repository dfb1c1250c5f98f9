/*
 * Animation tagged FRAME that keeps the given BitmapDescriptor array by reference, so later
 * changes to that array show through.
 */
package com.sankuai.meituan.mapsdk.maps.model.animation;

import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;

public class FrameAnimation extends Animation {

    public BitmapDescriptor[] frames;

    public FrameAnimation(BitmapDescriptor[] frames) {
        this.animationType = AnimationType.FRAME;
        this.frames = frames;
    }
}
