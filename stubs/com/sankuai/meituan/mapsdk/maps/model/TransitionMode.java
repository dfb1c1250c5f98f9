// Stand-in for the map SDK's camera animation easing.
package com.sankuai.meituan.mapsdk.maps.model;

public enum TransitionMode {
    DEFAULT, LINEAR, EASE_IN, EASE_OUT;

    /** The number the map engine knows this by. */
    public final int value = ordinal();
}
