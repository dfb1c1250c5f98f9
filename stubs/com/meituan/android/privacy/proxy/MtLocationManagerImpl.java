// Stands in for the privacy SDK's LocationManager proxy: every call that reads or follows the
// device's position runs only while the caller holds "Locate.once"; the rest go to the platform
// through the default wrapper.
package com.meituan.android.privacy.proxy;

import android.app.PendingIntent;
import android.content.Context;
import android.location.Criteria;
import android.location.GnssMeasurementsEvent;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.OnNmeaMessageListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.meituan.android.privacy.interfaces.MtLocationManager;
import com.meituan.android.privacy.interfaces.PermissionGuard;
import com.meituan.android.privacy.interfaces.def.DefLocationMgr;

import java.util.List;

@SuppressWarnings("deprecation")
public class MtLocationManagerImpl implements MtLocationManager {
    private static final String[] LOCATE = {"Locate.once"};
    public final String callerName;
    public final DefLocationMgr system;
    public final MtSystemCallManager callManager = new MtSystemCallManager();

    public MtLocationManagerImpl(Context context, String callerName) {
        this.callerName = callerName;
        this.system = new DefLocationMgr(context, callerName);
        // the guard checks Android's permissions against the app it was last given
        PermissionGuard.Instance.INSTANCE.getContext(context);
    }

    private void run(String key, Runnable call) {
        callManager.invokeSystemCall(key, callerName, LOCATE, () -> {
            call.run();
            return null;
        });
    }

    private boolean test(String key, MtSystemCallManager.SystemCall call) {
        return Boolean.TRUE.equals(callManager.invokeSystemCall(key, callerName, LOCATE, call));
    }

    @Override public List<String> getAllProviders() { return system.getAllProviders(); }
    @Override public String getBestProvider(Criteria criteria, boolean enabledOnly) { return system.getBestProvider(criteria, enabledOnly); }
    @Override public boolean isProviderEnabled(String provider) { return system.isProviderEnabled(provider); }
    @Override public boolean isLocationEnabled() { return system.isLocationEnabled(); }
    @Override public boolean sendExtraCommand(String provider, String command, Bundle extras) { return system.sendExtraCommand(provider, command, extras); }
    @Override public void removeTestProvider(String provider) { system.removeTestProvider(provider); }

    @Override
    public Location getLastKnownLocation(String provider) {
        return callManager.invokeSystemCall("loc.gLKLocation", callerName, LOCATE, () -> system.getLastKnownLocation(provider));
    }

    @Override public void requestLocationUpdates(String provider, long minTime, float minDistance, PendingIntent intent) { run("loc.rLUpdates", () -> system.requestLocationUpdates(provider, minTime, minDistance, intent)); }
    @Override public void requestLocationUpdates(String provider, long minTime, float minDistance, LocationListener listener) { run("loc.rLUpdates", () -> system.requestLocationUpdates(provider, minTime, minDistance, listener)); }
    @Override public void requestLocationUpdates(long minTime, float minDistance, Criteria criteria, PendingIntent intent) { run("loc.rLUpdates", () -> system.requestLocationUpdates(minTime, minDistance, criteria, intent)); }
    @Override public void requestLocationUpdates(String provider, long minTime, float minDistance, LocationListener listener, Looper looper) { run("loc.rLUpdates", () -> system.requestLocationUpdates(provider, minTime, minDistance, listener, looper)); }
    @Override public void removeUpdates(LocationListener listener) { system.removeUpdates(listener); }
    @Override public void requestSingleUpdate(String provider, LocationListener listener, Looper looper) { run("loc.rSUpdate", () -> system.requestSingleUpdate(provider, listener, looper)); }
    @Override public void requestSingleUpdate(Criteria criteria, LocationListener listener, Looper looper) { run("loc.rSUpdate", () -> system.requestSingleUpdate(criteria, listener, looper)); }
    @Override public void requestSingleUpdate(Criteria criteria, PendingIntent intent) { run("loc.rSUpdate", () -> system.requestSingleUpdate(criteria, intent)); }
    @Override public void requestSingleUpdate(String provider, PendingIntent intent) { run("loc.rSUpdate", () -> system.requestSingleUpdate(provider, intent)); }
    @Override public boolean registerGnssMeasurementsCallback(GnssMeasurementsEvent.Callback callback) { return test("loc.rGMCallback", () -> system.registerGnssMeasurementsCallback(callback)); }
    @Override public boolean registerGnssMeasurementsCallback(GnssMeasurementsEvent.Callback callback, Handler handler) { return test("loc.rGMCallback", () -> system.registerGnssMeasurementsCallback(callback, handler)); }
    @Override public void unregisterGnssMeasurementsCallback(GnssMeasurementsEvent.Callback callback) { system.unregisterGnssMeasurementsCallback(callback); }
    @Override public boolean addNmeaListener(GpsStatus.NmeaListener listener) { return test("loc.aNListener", () -> system.addNmeaListener(listener)); }
    @Override public void removeNmeaListener(GpsStatus.NmeaListener listener) { system.removeNmeaListener(listener); }
    @Override public void addNmeaListener(OnNmeaMessageListener listener) { run("loc.aNListener", () -> system.addNmeaListener(listener)); }
    @Override public void addNmeaListener(OnNmeaMessageListener listener, Handler handler) { run("loc.aNListener", () -> system.addNmeaListener(listener, handler)); }
    @Override public void removeNmeaListener(OnNmeaMessageListener listener) { system.removeNmeaListener(listener); }
    @Override public void registerGnssStatusCallback(GnssStatus.Callback callback) { run("loc.rGSCallback", () -> system.registerGnssStatusCallback(callback)); }
    @Override public boolean addGpsStatusListener(GpsStatus.Listener listener) { return test("loc.aGSListener", () -> system.addGpsStatusListener(listener)); }
    @Override public void removeGpsStatusListener(GpsStatus.Listener listener) { system.removeGpsStatusListener(listener); }
    @Override public void unregisterGnssStatusCallback(GnssStatus.Callback callback) { system.unregisterGnssStatusCallback(callback); }

    @Override
    public GpsStatus getGpsStatus(GpsStatus status) {
        return callManager.invokeSystemCall("loc.gGStatus", callerName, LOCATE, () -> system.getGpsStatus(status));
    }
}
