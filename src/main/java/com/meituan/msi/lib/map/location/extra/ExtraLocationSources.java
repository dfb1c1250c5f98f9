/*
 * Defines a pluggable location source: callers ask for a single fix or for continuous updates
 * delivered through ILocationProvider, switch the source on or off, and read a location from it.
 */
package com.meituan.msi.lib.map.location.extra;

import android.app.Activity;

import com.sankuai.meituan.mapsdk.maps.model.MapLocation;

public interface ExtraLocationSources {

    void onSingleLocation(Param param, ILocationProvider callback);

    void onLocationUpdate(Param param, ILocationProvider callback);

    /**
     * 激活与否
     */
    void locationEnabled(boolean enabled);

    MapLocation getLocation();

    //携带信息
    class Param {

        public Param() {
        }

        public Param(String bkey, Activity activity) {

        }

    }
}
