// Stands in for the map SDK's region service (its outline data and server are not here): answers from the locate
// SDK's mainland outline (ChinaBoundary's points), 0 inside and 1 outside.
package com.sankuai.meituan.mapsdk.internal;

import com.meituan.android.common.locate.model.LatLngAlt;
import com.meituan.android.common.locate.util.ChinaBoundary;
import com.sankuai.meituan.mapsdk.outlinecore.area.AreaOptions;

import java.util.List;

public final class Area {
    private Area() {
    }

    public static int getRegionCode(AreaOptions options) {
        double lat = options.latitude;
        double lng = options.longitude;
        if (lat < ChinaBoundary.minLatitude || lat > ChinaBoundary.maxLatitude
                || lng < ChinaBoundary.minLongitude || lng > ChinaBoundary.maxLongitude) {
            return 1;
        }
        List<?> points = ChinaBoundary.boundaryPoints;
        int crossings = 0;
        LatLngAlt prev = (LatLngAlt) points.get(points.size() - 1);
        for (Object item : points) {
            LatLngAlt cur = (LatLngAlt) item;
            if ((cur.lat > lat) != (prev.lat > lat)
                    && lng < (prev.lng - cur.lng) * (lat - cur.lat) / (prev.lat - cur.lat) + cur.lng) {
                crossings++;
            }
            prev = cur;
        }
        return crossings % 2 == 1 ? 0 : 1;
    }
}
