// Stand-in for the map SDK's camera update factory (only the position form its callers use).
package com.sankuai.meituan.mapsdk.maps;

import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    /** Moves the camera to the given position. */
    public static CameraUpdate a(CameraPosition position) {
        return new CameraUpdate(new CameraUpdateMessage(position));
    }
}
