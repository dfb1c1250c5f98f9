// Stand-in for the map SDK's caller platform tag.
package com.sankuai.meituan.mapsdk.maps.model;

public enum Platform {
    NATIVE, MRN, MSI, MMP, FLUTTER, H5;

    /** The number the map engine knows this by. */
    public final int value = ordinal() + 1;
}
