/*
 * A singleton network-provider location source. It requests network location updates on its own
 * handler thread, using the minimum time and distance that DeviceLocator's native methods supply.
 * Each valid Location is turned into the primitive-argument callback of the listener that
 * DeviceLocator sets. The isRunning flag keeps it from registering twice and from removing updates
 * it never requested.
 */
package com.sankuai.meituan.location.core.locator;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.meituan.android.privacy.interfaces.MtLocationManager;
import com.meituan.android.privacy.interfaces.Privacy;
import com.sankuai.meituan.location.core.ContextProvider;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.utils.LocationUtils;
import com.sankuai.meituan.mapfoundation.threadcenter.FakeHandlerThread;

public class NLPLocator extends AbstractLocator implements android.location.LocationListener {
    /**
     * Marked volatile so the double-checked locking in getInstance publishes a fully built
     * instance.
     */
    private static volatile NLPLocator instance;
    /**
     * Built during construction from ContextProvider's context, so that context must be set before
     * the first getInstance call.
     */
    private final MtLocationManager locationManager = Privacy.createLocationManager(ContextProvider.getContext(), "pt-c140c5921e4d3392");
    private FakeHandlerThread mInnerThread;
    private Handler mInnerHandler;


    /**
     * Starts a dedicated thread so location callbacks arrive off the caller's thread; onStart
     * passes the handler's looper to the location manager.
     */
    private NLPLocator() {
        if(mInnerThread == null){
            mInnerThread = new FakeHandlerThread("on_nlp_location_changed");
        }
        if(!mInnerThread.isAlive()){
            mInnerThread.start();
            if(mInnerHandler == null){
                mInnerHandler = new Handler(mInnerThread.getLooper());
            }
        }
    }

    public static NLPLocator getInstance() {
        if (instance == null) {
            synchronized (NLPLocator.class) {
                if (instance == null) {
                    instance = new NLPLocator();
                }
            }
        }
        return instance;
    }


    @Override
    public void onLocationChanged(Location location) {
        LocateLog.log(Log.DEBUG, "NLPLocator onLocationChanged");
        // Fixes with a NaN latitude or longitude are dropped; the timestamp sent is the delivery
        // time, not the fix time, and the provider is tagged "network".
        if (location != null && !Double.isNaN(location.getLatitude()) && !Double.isNaN(location.getLongitude())) {
            if (locationListener != null) {
                try {
                    locationListener.onLocationChanged(location.getLatitude(), location.getLongitude(), location.getAltitude(), location.getAccuracy(), location.getSpeed(), System.currentTimeMillis(), location.getBearing(), LocationUtils.getUTF8Str("network"));
                } catch (Throwable e) {
                    // Listener failures are caught here so they do not escape into the location
                    // manager's callback thread.
                    LocateLog.reportException(getClass().getName(), e);
                }
            }
        }
    }

    @Override
    public int onStart() {
        // Nothing is requested when the locator is already running or the network provider is
        // disabled, yet the NLP type is still returned; isRunning becomes true only after the
        // request succeeds, so a failed request can be retried by a later start.
        if (!isRunning && locationManager.isProviderEnabled("network")) {
            try {
                //在内部线程上接收定位回调
                locationManager.requestLocationUpdates("network",DeviceLocator.nativeGetMinNlpTime(),DeviceLocator.nativeGetMinNlpDistance(),this,mInnerHandler.getLooper());
                isRunning = true;
            } catch (Throwable e) {
                LocateLog.log(Log.DEBUG, "NLPLocator onStart" + e.getLocalizedMessage(), true);
                LocateLog.reportException(getClass().getName(), e);
            }
        }

        return AbstractLocator.LocatorType.NLP.getType();
    }

    @Override
    public void onStop() {
        // There is nothing to remove unless an earlier start registered for updates.
        if (!isRunning) {
            return;
        }
        LocateLog.log(Log.DEBUG, "NLPLocator onStop");
        try {
            if (locationManager != null) {
                locationManager.removeUpdates(this);
            }
            // If removeUpdates throws, isRunning stays true.
            isRunning = false;
        } catch (Throwable e) {
            LocateLog.reportException(getClass().getName(), e);
        }
    }

    /**
     * Status and provider-state callbacks are no-ops, so a provider being disabled does not clear
     * isRunning.
     */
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
