// Stand-in for the map SDK's small math helpers.
package com.sankuai.meituan.mapsdk.maps;

public final class MapUtils {
    private MapUtils() {
    }

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
