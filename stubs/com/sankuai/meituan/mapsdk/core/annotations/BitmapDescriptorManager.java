// Stand-in for the map SDK's engine image registry (images handed to the render engine).
package com.sankuai.meituan.mapsdk.core.annotations;

import com.sankuai.meituan.mapsdk.core.MapImpl;

public class BitmapDescriptorManager {
    public final MapImpl map;

    public BitmapDescriptorManager(MapImpl map) {
        this.map = map;
    }
}
