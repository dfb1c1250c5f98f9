// Stand-in for the map SDK's zoom level scale convention.
package com.sankuai.meituan.mapsdk.maps.interfaces;

public enum ZoomMode {
    MEITUAN, TENCENT, AMAP;

    /** The number the map engine knows this by. */
    public final int value = ordinal();

    public int getValue() {
        return value;
    }
}
