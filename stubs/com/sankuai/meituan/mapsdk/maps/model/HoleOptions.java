// Stand-in for the map SDK's polygon hole options: the ring of points cut out of a polygon.
package com.sankuai.meituan.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

public class HoleOptions {
    private final List<LatLng> points = new ArrayList<>();

    public HoleOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public HoleOptions addAll(Iterable<LatLng> list) {
        for (LatLng point : list) {
            points.add(point);
        }
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
