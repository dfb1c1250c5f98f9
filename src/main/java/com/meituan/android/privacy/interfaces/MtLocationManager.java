/*
 * Declares location access mirroring android.location.LocationManager: listing and choosing
 * providers, reading the last fix, requesting repeating or single updates through a listener or
 * PendingIntent, and attaching NMEA, GPS-status and GNSS callbacks. Methods that read a position
 * or start a feed carry RequiresPermission("Locate.once"). Provider queries, sendExtraCommand,
 * removeTestProvider, isLocationEnabled, and every remove or unregister call except removeUpdates
 * carry no permission tag.
 */
package com.meituan.android.privacy.interfaces;

import android.app.PendingIntent;
import android.location.Criteria;
import android.location.GnssMeasurementsEvent;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.OnNmeaMessageListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.util.List;

public interface MtLocationManager {
    List<String> getAllProviders();

    String getBestProvider(@NonNull Criteria criteria, boolean enabledOnly);

    boolean isProviderEnabled(@NonNull String provider);

    /**
     * Returns the cached fix for the provider without starting a new request. It can be null when
     * the provider holds no recent location.
     */
    @Nullable
    @RequiresPermission("Locate.once")
    Location getLastKnownLocation(String provider);

    /**
     * minTime is in milliseconds and minDistance in metres, and both act as minimum spacing
     * between updates. Passing 0 and 0 asks for updates as often as the provider gives them.
     */
    @RequiresPermission("Locate.once")
    void requestLocationUpdates(@NonNull String provider, long minTime, float minDistance, @NonNull PendingIntent intent);

    @RequiresPermission("Locate.once")
    void requestLocationUpdates(@NonNull String provider, long minTime, float minDistance, @NonNull LocationListener listener);

    @RequiresPermission("Locate.once")
    void requestLocationUpdates(long minTime, float minDistance, @NonNull Criteria criteria, @NonNull PendingIntent intent);

    /**
     * looper selects the thread whose message queue delivers the listener callbacks.
     */
    @RequiresPermission("Locate.once")
    void requestLocationUpdates(@NonNull String provider, long minTime, float minDistance, @NonNull LocationListener listener, Looper looper);

    @RequiresPermission("Locate.once")
    void removeUpdates(LocationListener listener);

    /**
     * requestSingleUpdate delivers one fix and then ends on its own, so no removeUpdates call is
     * needed afterwards.
     */
    @RequiresPermission("Locate.once")
    void requestSingleUpdate(@NonNull String provider, @NonNull LocationListener listener, @Nullable Looper looper);

    @RequiresPermission("Locate.once")
    void requestSingleUpdate(@NonNull Criteria criteria, @NonNull LocationListener listener, @Nullable Looper looper);

    @RequiresPermission("Locate.once")
    void requestSingleUpdate(@NonNull Criteria criteria, @NonNull PendingIntent intent);

    @RequiresPermission("Locate.once")
    void requestSingleUpdate(@NonNull String provider, @NonNull PendingIntent intent);

    boolean sendExtraCommand(@NonNull String provider, @NonNull String command, @Nullable Bundle extras);

    /**
     * The GNSS measurement, OnNmeaMessageListener and GnssStatus methods need API 24
     * (Build.VERSION_CODES.N). On older devices, check Build.VERSION.SDK_INT before calling them.
     */
    @RequiresPermission("Locate.once")
    @RequiresApi(api = Build.VERSION_CODES.N)
    boolean registerGnssMeasurementsCallback(@NonNull GnssMeasurementsEvent.Callback callback);

    @RequiresPermission("Locate.once")
    @RequiresApi(api = Build.VERSION_CODES.N)
    boolean registerGnssMeasurementsCallback(@NonNull GnssMeasurementsEvent.Callback callback, @Nullable Handler handler);

    @RequiresApi(api = Build.VERSION_CODES.N)
    void unregisterGnssMeasurementsCallback(@NonNull GnssMeasurementsEvent.Callback callback);

    /**
     * The GpsStatus.NmeaListener and GpsStatus.Listener forms have no RequiresApi bound. They are
     * the only NMEA and status listeners in this interface that can be called below API 24.
     */
    @RequiresPermission("Locate.once")
    boolean addNmeaListener(GpsStatus.NmeaListener listener);

    void removeNmeaListener(GpsStatus.NmeaListener listener);

    @RequiresApi(api = Build.VERSION_CODES.N)
    @RequiresPermission("Locate.once")
    void addNmeaListener(@NonNull OnNmeaMessageListener listener);

    @RequiresApi(api = Build.VERSION_CODES.N)
    @RequiresPermission("Locate.once")
    void addNmeaListener(@NonNull OnNmeaMessageListener listener, @NonNull Handler handler);

    @RequiresApi(api = Build.VERSION_CODES.N)
    void removeNmeaListener(@NonNull OnNmeaMessageListener listener);

    @RequiresApi(api = Build.VERSION_CODES.N)
    @RequiresPermission("Locate.once")
    void registerGnssStatusCallback(@NonNull GnssStatus.Callback callback);

    @RequiresPermission("Locate.once")
    boolean addGpsStatusListener(GpsStatus.Listener listener);

    void removeGpsStatusListener(GpsStatus.Listener listener);

    @RequiresApi(api = Build.VERSION_CODES.N)
    void unregisterGnssStatusCallback(@NonNull GnssStatus.Callback callback);

    /**
     * Takes an optional GpsStatus to fill in. Pass null to have a new object returned.
     */
    @RequiresPermission("Locate.once")
    GpsStatus getGpsStatus(@Nullable GpsStatus status);

    void removeTestProvider(String provider);

    /**
     * isLocationEnabled needs API 28 (Build.VERSION_CODES.P) and carries no permission tag.
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    boolean isLocationEnabled();
}
