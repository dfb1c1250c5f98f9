// Stand-in for the map SDK's way to fit a restricted camera area.
package com.sankuai.meituan.mapsdk.maps.model;

public enum RestrictBoundsFitMode {
    FIT_WIDTH, FIT_HEIGHT, FIT_BOTH;

    /** The number the map engine knows this by. */
    public final int value = ordinal();
}
