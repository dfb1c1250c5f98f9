/*
 * Callback through which an extra location source delivers map locations.
 */
package com.meituan.msi.lib.map.location.extra;

import com.sankuai.meituan.mapsdk.maps.model.MapLocation;

public interface ILocationProvider {

    void updateLocation(MapLocation mapLocation);

}
