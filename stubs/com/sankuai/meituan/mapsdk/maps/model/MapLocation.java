// Stands in for the map SDK's location fix: an Android location the map's location source reports.
package com.sankuai.meituan.mapsdk.maps.model;

import android.location.Location;

public class MapLocation extends Location {
    public MapLocation(String provider) {
        super(provider);
    }

    public MapLocation(Location location) {
        super(location);
    }
}
