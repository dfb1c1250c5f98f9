// Stands in for the legacy locate SDK's GPS locator: the host's GPS provider through the privacy guard, each fix
// handed to the listeners.
package com.meituan.android.common.locate.locator;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.util.FakeMainThread;
import com.meituan.android.privacy.interfaces.MtLocationManager;
import com.meituan.android.privacy.interfaces.Privacy;

public class SystemLocator extends AbstractLocator implements LocationListener {
    private final MtLocationManager locationManager;

    public SystemLocator(Context context) {
        locationManager = context == null ? null : Privacy.createLocationManager(context, "pt-c140c5921e4d3392");
    }

    public final boolean isEnabled() {
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public int startLocate() {
        if (isEnabled()) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, this,
                    FakeMainThread.getInstance().getLooper());
        }
        return 1;
    }

    @Override
    public void stopLocate() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void forceRequest() {
    }

    @Override
    public void onLocationChanged(Location location) {
        notifyLocationChanged(new MtLocation(location, 0));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
