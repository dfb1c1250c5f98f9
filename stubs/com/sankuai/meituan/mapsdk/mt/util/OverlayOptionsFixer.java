// Stand-in for the map engine's overlay option fixes (legacy option forms): the options are taken as given.
package com.sankuai.meituan.mapsdk.mt.util;

import com.sankuai.meituan.mapsdk.maps.model.HeatOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions;

public final class OverlayOptionsFixer {
    private OverlayOptionsFixer() {
    }

    public static void fix(HeatOverlayOptions options) {
    }

    public static void fixMarkerOptions(MarkerOptions options) {
    }

    public static void fixPolylineOptions(PolylineOptions options) {
    }
}
