// Stand-in for the map engine's "my location" mark: keeps the person's last location and style and shows them
// through the engine; the location itself comes from the map's location source (a device service).
package com.sankuai.meituan.mapsdk.mt;

import android.content.Context;
import android.location.Location;

import com.sankuai.meituan.mapsdk.maps.interfaces.LocationSource;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.MapLocation;
import com.sankuai.meituan.mapsdk.maps.model.MyLocationStyle;
import com.sankuai.meituan.mapsdk.mt.engine.IPartialNativeEngine;

public class MTUserLocation implements LocationSource.OnUserLocationChangedListener {
    public final Context context;
    public final IPartialNativeEngine nativeEngine;
    public final String appKey;
    public Location location;
    public MapLocation mapLocation;
    public MyLocationStyle myLocationStyle;
    public LocationSource.OnLocationChangedListener onLocationChangedListener;
    public boolean myLocationEnabled;
    public int locationType;
    public boolean active;

    public MTUserLocation(Context context, IPartialNativeEngine nativeEngine, String appKey) {
        this.context = context;
        this.nativeEngine = nativeEngine;
        this.appKey = appKey;
    }

    /** Location updates are wanted while the mark is shown. */
    public boolean isLocationUpdateNeeded(int locationType) {
        return myLocationEnabled;
    }

    public void activate() {
        active = true;
    }

    public void deactivate() {
        active = false;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location == null) {
            return;
        }
        this.location = location;
        if (myLocationEnabled) {
            nativeEngine.setLocationLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
            nativeEngine.setLocationAccuracyRadius(location.getAccuracy());
        }
        if (onLocationChangedListener != null) {
            onLocationChangedListener.onLocationChanged(location);
        }
    }
}
