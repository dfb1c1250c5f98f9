// Stand-in for the map SDK's source of the person's location shown on a map (a device service).
package com.sankuai.meituan.mapsdk.maps.interfaces;

import android.location.Location;

public interface LocationSource {
    /** Told by the map when the shown location changes. */
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    /** Told by a location source when the person's location changes. */
    interface OnUserLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnUserLocationChangedListener listener);

    void deactivate();
}
