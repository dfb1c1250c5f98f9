/*
 * Adapts the system LocationManager to the MtLocationManager interface, covering provider queries,
 * last-known location, GPS and GNSS status callbacks, NMEA listeners and location update requests.
 * The constructor takes appContext from DefBaseMgr and asks it for the location service. If either
 * step yields nothing, locationManager stays null and every method returns its fallback (null,
 * false or an empty string) or does nothing. Most methods forward straight to LocationManager.
 * getGpsStatus and getLastKnownLocation instead go through MtLocationManagerAOP, and the two
 * GpsStatus.NmeaListener methods reach LocationManager by reflection. The listener-adding methods
 * and the GNSS status methods are synchronized on this instance.
 */
package com.meituan.android.privacy.interfaces.def;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.location.Criteria;
import android.location.GnssMeasurementsEvent;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.meituan.android.privacy.aop.MtLocationManagerAOP;
import com.meituan.android.privacy.interfaces.MtLocationManager;

import java.lang.reflect.Method;
import java.util.List;

public class DefLocationMgr extends DefBaseMgr implements MtLocationManager {

    /**
     * Public and mutable; null when the context was missing or when the system service lookup
     * failed.
     */
    public LocationManager locationManager;

    public DefLocationMgr(@NonNull Context context, @NonNull String permission) {
        super(context);
        // appContext comes from the DefBaseMgr constructor; when it is null, no service lookup is
        // tried.
        if (appContext == null) return;
        // Any exception from getSystemService is swallowed, leaving locationManager null, so the
        // object falls back to its default results rather than failing during construction.
        try {
            locationManager = (LocationManager) appContext.getSystemService(
                Context.LOCATION_SERVICE);
        } catch (Exception e) {
        }
    }

    @Override
    public final GpsStatus getGpsStatus(@Nullable GpsStatus status) {
        if (locationManager == null) return null;

        // The status argument goes to MtLocationManagerAOP.a rather than to locationManager; the
        // check above only decides whether that call is made at all.
        return MtLocationManagerAOP.a(status);

    }

    @Override
    @SuppressLint("MissingPermission")
    public final boolean addGpsStatusListener(GpsStatus.Listener listener) {
        if (locationManager == null) return false;
        return locationManager.addGpsStatusListener(listener);

    }

    @Override
    public final void removeGpsStatusListener(GpsStatus.Listener listener) {
        if (locationManager == null) return;
        locationManager.removeGpsStatusListener(listener);
    }

    @Override
    @Nullable
    public final List<String> getAllProviders() {
        if (locationManager == null) return null;
        return locationManager.getAllProviders();
    }

    @Override
    public final String getBestProvider(@NonNull Criteria criteria, boolean enabledOnly) {
        // Returns an empty string, not null, when there is no manager, whereas the platform method
        // itself may return null when no provider matches; callers must handle both values.
        if (locationManager == null) return "";
        return locationManager.getBestProvider(criteria, enabledOnly);
    }

    @Override
    @SuppressLint("MissingPermission")
    public final void removeUpdates(LocationListener locationListener) {
        if (locationManager == null) return;
        locationManager.removeUpdates(locationListener);
    }

    @Override
    public final boolean sendExtraCommand(@NonNull String provider, @NonNull String command,
                                    @Nullable Bundle extras) {
        if (locationManager == null) return false;
        return locationManager.sendExtraCommand(provider, command, extras);

    }

    @Override
    @Nullable
    @SuppressLint("MissingPermission")
    public final Location getLastKnownLocation(String provider) {
        if (locationManager == null) return null;
        // The provider name goes to MtLocationManagerAOP.b rather than straight to
        // locationManager, under the same null check.
        return MtLocationManagerAOP.b(provider);
    }

    @Override
    public final boolean isProviderEnabled(@NonNull String providerName) {
        if (locationManager != null) {
            return locationManager.isProviderEnabled(providerName);
        }
        return false;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.P)
    public final boolean isLocationEnabled() {
        if (locationManager == null) return false;
        return locationManager.isLocationEnabled();
    }

    /**
     * This method, the addNmeaListener overload that takes a Handler, and the GNSS status register
     * and unregister methods share the instance lock; the remove methods and the measurement
     * callback methods do not take it.
     */
    @Override
    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public final synchronized void addNmeaListener(@NonNull OnNmeaMessageListener listener) {
        if (locationManager == null) return;
        locationManager.addNmeaListener(listener);
    }

    @Override
    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public final synchronized void registerGnssStatusCallback(@NonNull final GnssStatus.Callback callback) {
        if (locationManager == null) return;
        locationManager.registerGnssStatusCallback(callback);

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public final synchronized void unregisterGnssStatusCallback(@NonNull final GnssStatus.Callback callback) {
        if (locationManager == null) return;
        locationManager.unregisterGnssStatusCallback(callback);
    }

    /**
     * false is returned both when there is no manager and when the platform refuses the callback.
     */
    @Override
    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public final boolean registerGnssMeasurementsCallback(
            @NonNull GnssMeasurementsEvent.Callback callback) {
        if (locationManager == null) return false;
        return locationManager.registerGnssMeasurementsCallback(callback);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public final void unregisterGnssMeasurementsCallback(@NonNull GnssMeasurementsEvent.Callback callback) {
        if (locationManager == null) return;
        locationManager.unregisterGnssMeasurementsCallback(callback);
    }

    @Override
    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public final boolean registerGnssMeasurementsCallback(@NonNull GnssMeasurementsEvent.Callback callback,
                                                    @Nullable Handler handler) {
        if (locationManager == null) return false;
        return locationManager.registerGnssMeasurementsCallback(callback, handler);
    }

    /**
     * minTime is in milliseconds and minDistance in metres; for example, 1000 and 10f ask for
     * updates no more than once a second and only after a 10 m move.
     */
    @Override
    @SuppressLint("MissingPermission")
    public final void requestLocationUpdates(@NonNull String provider, long minTime, float minDistance,
                                       @NonNull PendingIntent pendingIntent) {
        if (locationManager == null) return;
        locationManager.requestLocationUpdates(provider, minTime, minDistance, pendingIntent);
    }

    /**
     * With no Looper argument, the platform delivers callbacks on the calling thread's Looper, so
     * the caller must run on a thread that has one.
     */
    @Override
    @SuppressLint("MissingPermission")
    public final void requestLocationUpdates(@NonNull String provider, long minTime, float minDistance,
                                       @NonNull LocationListener listener) {
        if (locationManager == null) return;
        locationManager.requestLocationUpdates(provider, minTime, minDistance, listener);
    }

    @Override
    @SuppressLint("MissingPermission")
    public final void requestLocationUpdates(long minTime, float minDistance, @NonNull Criteria criteria,
                                             @NonNull PendingIntent intent) {
        if (locationManager == null) return;
        locationManager.requestLocationUpdates(minTime, minDistance, criteria, intent);
    }

    @Override
    @SuppressLint("MissingPermission")
    public final void requestSingleUpdate(@NonNull String provider, @NonNull PendingIntent intent) {
        if (locationManager == null) return;
        locationManager.requestSingleUpdate(provider, intent);
    }

    /**
     * A null looper makes the platform use the calling thread's Looper instead.
     */
    @Override
    @SuppressLint("MissingPermission")
    public final void requestSingleUpdate(@NonNull String provider, @NonNull LocationListener listener,
                                          @Nullable Looper looper) {
        if (locationManager == null) return;
        locationManager.requestSingleUpdate(provider, listener, looper);
    }

    @Override
    @SuppressLint("MissingPermission")
    public final void requestSingleUpdate(@NonNull Criteria criteria, @NonNull LocationListener listener,
                                          @Nullable Looper looper) {
        if (locationManager == null) return;
        locationManager.requestSingleUpdate(criteria, listener, looper);
    }

    @Override
    @SuppressLint("MissingPermission")
    public final void requestSingleUpdate(@NonNull Criteria criteria, @NonNull PendingIntent intent) {
        if (locationManager == null) return;
        locationManager.requestSingleUpdate(criteria, intent);
    }

    @Override
    @SuppressLint("MissingPermission")
    public final void requestLocationUpdates(@NonNull String provider, long minTime, float minDistance, @NonNull LocationListener listener,
                                       Looper looper) {
        if (locationManager == null) return;
        locationManager.requestLocationUpdates(provider, minTime, minDistance, listener, looper);
    }

    @Override
    public final void removeNmeaListener(GpsStatus.NmeaListener nmeaListener) {
        if (locationManager == null) return;
        // looked up by reflection; failures are ignored
        try {
            // getMethod finds only a public method taking exactly a GpsStatus.NmeaListener; if the
            // platform has none, the NoSuchMethodException is caught below and the call does
            // nothing.
            Method method = LocationManager.class.getMethod("removeNmeaListener", GpsStatus.NmeaListener.class);
            // Exceptions thrown inside the platform method arrive wrapped in
            // InvocationTargetException and are also swallowed by the Throwable catch.
            method.invoke(locationManager, nmeaListener);
        } catch (Throwable ignore) {
        }
    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public final void removeNmeaListener(@NonNull OnNmeaMessageListener nmeaListener) {
        if (locationManager == null) return;
        locationManager.removeNmeaListener(nmeaListener);
    }

    @Override
    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public final synchronized void addNmeaListener(@NonNull final OnNmeaMessageListener nmeaListener, @NonNull Handler handler) {
        if (locationManager == null) return;
        locationManager.addNmeaListener(nmeaListener, handler);
    }

    @Override
    public final boolean addNmeaListener(GpsStatus.NmeaListener nmeaListener) {
        if (locationManager == null) return false;
        boolean result = false;
        // looked up by reflection; any failure yields false
        try {
            Method method = LocationManager.class.getMethod("addNmeaListener", GpsStatus.NmeaListener.class);
            Object resultObj= method.invoke(locationManager, nmeaListener);
            // invoke returns the platform's boolean in boxed form; a null result maps to false,
            // otherwise it is unboxed, so true comes back only when the platform accepted the
            // listener.
            result = resultObj != null ? (Boolean) resultObj : false;
        } catch (Throwable ignore) {
            return false;
        }
        return result;
    }

    @Override
    public final void removeTestProvider(String provider) {
        if (locationManager == null) return;
        // Unlike the reflective methods, this call lets exceptions from the platform reach the
        // caller.
        locationManager.removeTestProvider(provider);
    }
}
