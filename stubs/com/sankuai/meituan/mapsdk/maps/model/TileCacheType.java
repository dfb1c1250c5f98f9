// Stand-in for the map SDK's tile cache kind.
package com.sankuai.meituan.mapsdk.maps.model;

public enum TileCacheType {
    NONE, MEMORY, DISK;

    /** The number the map engine knows this by. */
    public final int value = ordinal();
}
