// Stands in for the location core's GPS locator: the host's GPS provider through the privacy guard.
package com.sankuai.meituan.location.core.locator;

import android.location.Location;
import android.os.Bundle;

import com.meituan.android.privacy.interfaces.MtLocationManager;
import com.meituan.android.privacy.interfaces.Privacy;
import com.sankuai.meituan.location.core.ContextProvider;

public class SystemLocator extends AbstractLocator implements android.location.LocationListener {
    private static volatile SystemLocator instance;
    private MtLocationManager locationManager;

    public static SystemLocator getInstance() {
        if (instance == null) {
            synchronized (SystemLocator.class) {
                if (instance == null) {
                    instance = new SystemLocator();
                }
            }
        }
        return instance;
    }

    @Override
    public int onStart() {
        if (locationManager == null && ContextProvider.getContext() != null) {
            locationManager = Privacy.createLocationManager(ContextProvider.getContext(), "pt-c140c5921e4d3392");
        }
        if (!isRunning && locationManager != null && locationManager.isProviderEnabled("gps")) {
            locationManager.requestLocationUpdates("gps", 1000L, 0f, this, android.os.Looper.getMainLooper());
            isRunning = true;
        }
        return LocatorType.SYSTEM.getType();
    }

    @Override
    public void onStop() {
        if (isRunning && locationManager != null) {
            locationManager.removeUpdates(this);
        }
        isRunning = false;
    }

    @Override
    public void onLocationChanged(Location location) {
        LocationListener listener = locationListener;
        if (listener != null && location != null) {
            listener.onLocationChanged(location.getLatitude(), location.getLongitude(), location.getAltitude(),
                    location.getAccuracy(), location.getSpeed(), System.currentTimeMillis(), location.getBearing(), "gps");
        }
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
