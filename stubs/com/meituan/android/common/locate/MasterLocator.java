// Stands in for the legacy locate SDK's locator (its GPS/Wi-Fi/cell fusion engine and geolocation server are not
// rebuilt): follows the host's LocationManager through the privacy guard, so it locates only while the app holds the
// location permission, and hands each fix to its listeners.
package com.meituan.android.common.locate;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import com.meituan.android.privacy.interfaces.MtLocationManager;
import com.meituan.android.privacy.interfaces.Privacy;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MasterLocator {
    private static final String TOKEN = "master_locator";
    private final Context context;
    private final CopyOnWriteArrayList<MtLocationInfo.MtLocationInfoListener> listeners = new CopyOnWriteArrayList<>();
    private volatile MtLocation lastLocation;
    private long startTime;
    private boolean following;
    private final LocationListener systemListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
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
    };

    public MasterLocator(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    /** CACHED: a listener added while a fix is known gets it at once. */
    public void addListener(MtLocationInfo.MtLocationInfoListener listener, boolean cached) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        MtLocation last = lastLocation;
        if (cached && last != null && listener.onLocationGot(new MtLocationInfo(last, true, 0, System.currentTimeMillis()))) {
            listeners.remove(listener);
        }
        if (!listeners.isEmpty()) {
            follow(true);
        }
    }

    public void removeListener(MtLocationInfo.MtLocationInfoListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            follow(false);
        }
    }

    public MtLocation getLastMtLocation() {
        if (lastLocation == null) {
            MtLocationManager manager = manager();
            List<String> providers = manager == null ? null : manager.getAllProviders();
            if (providers != null) {
                for (String provider : providers) {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null && (lastLocation == null || location.getTime() > lastLocation.getTime())) {
                        lastLocation = new MtLocation(location, 0);
                    }
                }
            }
        }
        return lastLocation;
    }

    /** Asks the host for a fresh fix from each of its providers. */
    public void forceRequest() {
        MtLocationManager manager = manager();
        if (manager == null) {
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        for (String provider : providers(manager)) {
            manager.requestSingleUpdate(provider, systemListener, Looper.getMainLooper());
        }
    }

    private synchronized void follow(boolean on) {
        MtLocationManager manager = manager();
        // a follow asked for while the permission was refused registered nothing: asking again re-registers
        // (the host replaces the listener's earlier registration)
        if (manager == null || (!on && !following)) {
            return;
        }
        following = on;
        if (on) {
            startTime = SystemClock.elapsedRealtime();
            for (String provider : providers(manager)) {
                manager.requestLocationUpdates(provider, 0L, 0f, systemListener, Looper.getMainLooper());
            }
        } else {
            manager.removeUpdates(systemListener);
        }
    }

    private void deliver(Location location) {
        MtLocation mtLocation = new MtLocation(location, 0);
        lastLocation = mtLocation;
        MtLocationInfo info = new MtLocationInfo(mtLocation, false, SystemClock.elapsedRealtime() - startTime,
                System.currentTimeMillis());
        for (MtLocationInfo.MtLocationInfoListener listener : listeners) {
            if (listener.onLocationGot(info)) {
                removeListener(listener);
            }
        }
    }

    private MtLocationManager manager() {
        return context == null ? null : Privacy.createLocationManager(context, TOKEN);
    }

    private static String[] providers(MtLocationManager manager) {
        List<String> all = manager.getAllProviders();
        if (all == null) {
            return new String[0];
        }
        return all.stream().filter(p -> !LocationManager.PASSIVE_PROVIDER.equals(p)).toArray(String[]::new);
    }
}
