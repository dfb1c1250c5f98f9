/*
 * Wraps the system network location provider. startLocate registers this object for network
 * updates when the preferences, permission and provider allow it. onLocationChanged turns each
 * network fix into an MtLocation with tagged extras, reverse geocodes it, can deliver it to
 * listeners, and queues a point on the locate controller. The latest fix is kept in lastLocation,
 * which getCachedLocation returns while it is recent and valid. One instance is shared through
 * getInstance, and when only the first point is wanted, each fix schedules stop().
 */
package com.meituan.android.common.locate.locator;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.cache.PrivacyLocator;
import com.meituan.android.common.locate.controller.LocateController;
import com.meituan.android.common.locate.geo.GeoRequester;
import com.meituan.android.common.locate.model.LocatePoint;
import com.meituan.android.common.locate.platform.logs.LocateLogger;
import com.meituan.android.common.locate.provider.AppContextProvider;
import com.meituan.android.common.locate.reporter.OverseaConfig;
import com.meituan.android.common.locate.reporter.ReportState;
import com.meituan.android.common.locate.reporter.ReporterPrefs;
import com.meituan.android.common.locate.reporter.ReporterSettingsFlags;
import com.meituan.android.common.locate.util.ChinaBoundary;
import com.meituan.android.common.locate.util.FakeMainThread;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.PermissionUtil2;
import com.meituan.android.common.locate.util.TaskExecutor;
import com.meituan.android.privacy.interfaces.MtLocationManager;
import com.meituan.android.privacy.interfaces.Privacy;
import com.sankuai.meituan.location.core.collect.CollectorManager;
import com.sankuai.meituan.mapfoundation.threadcenter.FakeHandlerThread;

/**
 * 基于Android内置的location manager实现的location provider
 */
public class NLPLocator extends AbstractLocator
        implements LocationListener {

    public static volatile NLPLocator instance;

    public final LocateController controller;
    public final MtLocationManager locationManager;
    /**
     * Refreshed by every call to isNlpEnabled. When it is true, each received fix posts stop() to
     * the fake main thread.
     */
    public boolean onlyFirstPoint = true;
    /**
     * Read by getCachedLocation. It is written by the seed step in the constructor and by each
     * accepted network fix.
     */
    public MtLocation lastLocation;

    public Context context;
    //定位启动时间
    public long startTime = 0;

    /**
     * Created lazily on the first failure in onLocationChanged and reused for every later failure.
     */
    public volatile Location defaultLocation;

    public FakeHandlerThread handlerThread;
    public Handler handler;
    /**
     * Reset by startLocate, so only the first fix after each start gets the isfirstnlp extra.
     */
    public boolean firstNlp = true;

    public NLPLocator(Context context) {
        this.context = context;
        locationManager = Privacy.createLocationManager(AppContextProvider.getContext(), "pt-c140c5921e4d3392");
        controller = LocateController.getInstance();

        // The handler is created only when this constructor starts the thread. startLocate falls
        // back to the fake main thread whenever handler is null or the thread is not alive.
        if (null == handlerThread) {
            handlerThread = new FakeHandlerThread("on_nlp_location_changed");
        }
        if (!handlerThread.isAlive()) {
            handlerThread.start();
            if (null == handler) {
                handler = new Handler(handlerThread.getLooper());
            }
        }
        // When hasCoarseButFinePermission and isTargetingAndroid12 both hold, the network
        // provider's last known location is seeded into lastLocation, tagged as system_cache and
        // reverse geocoded, so getCachedLocation can answer before any update arrives. Any
        // exception simply leaves lastLocation unset.
        if (PermissionUtil2.hasCoarseButFinePermission(context) && PermissionUtil2.isTargetingAndroid12(context)) {
            try {
                MtLocation network = PrivacyLocator.getInstance(context)
                        .getLastLocation(LocationManager.NETWORK_PROVIDER);
                if (network != null) {
                    network.setFrom("system_cache");
                    if (network.getExtras() == null) {
                        network.setExtras(new Bundle());
                    }
                    Bundle extras = network.getExtras();
                    extras.putString("from", "system_cache");
                    // gpslat and gpslng keep the coordinates read before applyCoordinateType runs.
                    extras.putDouble("gpslat", network.getLatitude());
                    extras.putDouble("gpslng", network.getLongitude());
                    ChinaBoundary.applyCoordinateType(network, network.getLatitude(), network.getLongitude());
                    GeoRequester.getInstance().checkAndGetReGeoLocation(network, extras, context, false);

                    lastLocation = network;
                }

            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }

    @Override
    public final void onLocationChanged(final Location location) {
        // Stopping is posted to another thread, so the processing below goes on whenever stop
        // actually runs.
        if (onlyFirstPoint) {
            FakeMainThread.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    stop();
                }
            });
        }

        try {

            if (null != location) {
                // When the collector flag is on, the raw Location's own extras are tagged nlp and
                // the Location is passed to the collector before it is wrapped.
                if (OverseaConfig.getInstance(context).nlpLocatorTriggerCollector) {
                    Bundle nlpExtras = location.getExtras() == null ? new Bundle()
                            : location.getExtras();
                    nlpExtras.putString("locationType", "nlp");
                    location.setExtras(nlpExtras);
                    CollectorManager.getInstance().onLocationChanged(location);
                }
            }
            // Everything from the wrap onward sits inside the try, so any exception ends in the
            // fallback notification below.
            final MtLocation mtLocation = new MtLocation(location);
            LocateLogger.log("NLPLocator receive new Location " + LocationUtils.isValidLatLon(mtLocation),
                    2);
            String provider = mtLocation.getProvider();
            // A fix from any provider other than network is dropped after logging, with no
            // notification and no change to lastLocation.
            if (!LocationManager.NETWORK_PROVIDER.equals(provider)) {
                LogUtils.log("NLPLocator location got provider is " + provider);
                return;
            }

            ChinaBoundary.applyCoordinateType(mtLocation,
                    mtLocation.getLatitude(),
                    mtLocation.getLongitude());
            // Status code 0 and the current wall-clock time replace the system fix time on
            // mtLocation.
            mtLocation.setProvider(mtLocation.getProvider());
            mtLocation.setStatusCode(0);
            mtLocation.setTime(System.currentTimeMillis());
            if (mtLocation.getExtras() == null) {
                Bundle exs = new Bundle();
                mtLocation.setExtras(exs);
            }

            mtLocation.setFrom("network");
            Bundle extra = mtLocation.getExtras();
            extra.putString("locationType", "network");
            extra.putString("from", "network");
            // These raw coordinates come from the system Location, not from mtLocation after
            // applyCoordinateType.
            extra.putDouble("gpslat", location.getLatitude());
            extra.putDouble("gpslng", location.getLongitude());
            LogUtils.log("NLPLocator System nlp coordinates: " + extra.getDouble("gpslat") + " " + extra.getDouble("gpslng"));
            extra.putInt("step", 1);
            extra.putInt("type", 6);
            extra.putLong("time_got_location", System.currentTimeMillis());
            if (firstNlp) {
                firstNlp = false;
                extra.putInt("isfirstnlp", 1);
            }
            extra.putLong("nlpstarttime", startTime);
            GeoRequester.getInstance().checkAndGetReGeoLocation(mtLocation,
                    extra,
                    AppContextProvider.getContext(),
                    false);
            LocateLogger.logLocation(mtLocation, "NLPLocator ", null, 3);

            // Listeners are notified only when the selector flag is set, but lastLocation is
            // updated in either case.
            if (OverseaConfig.getInstance(context).nlpLocatorTriggerSelector) {
                notifyLocationChanged(mtLocation);
            }

            lastLocation = mtLocation;

            // The controller point is built on the task executor from a fresh MtLocation wrapping
            // the raw Location, so it keeps the system fix time, position, accuracy and altitude.
            // It takes the address and poi from mtLocation.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    if (controller == null) {
                        return;
                    }

                    MtLocation systemLocation = new MtLocation(location);
                    LocatePoint systemPoint;
                    String defaultAddr = mtLocation.getMtAddress() == null ? null : mtLocation.getMtAddress().address;

                    systemPoint = new LocatePoint.NlpPoint(systemLocation.getTime(),
                            systemLocation.getLatitude(), systemLocation.getLongitude(),
                            systemLocation.getAccuracy(), defaultAddr);

                    if (ReporterSettingsFlags.Holder.INSTANCE.altitudeEnabled) {
                        // Math.round returns a long, so it is divided by 10.0 to keep one decimal place:
                        // 123.46 gives 1235, then 123.5.
                        systemPoint.setAltitude(Math.round(systemLocation.getAltitude() * 10) / 10.0);
                    }
                    String poi = getPoi(mtLocation.getExtras());
                    if (!TextUtils.isEmpty(poi)) {
                        systemPoint.poi = poi;
                    }
                    controller.addLocatePoint(systemPoint);
                }
            });
        } catch (Exception e) {

            LocateLogger.log("NLPLocator onLocationChanged:: Exception = " + e.getMessage(),
                    3);

            // Double-checked locking on the class builds the shared fallback Location once. Each
            // failure then notifies listeners with a new MtLocation wrapping it, even when the
            // selector flag is off.
            if (defaultLocation == null) {
                synchronized (NLPLocator.class) {
                    if (defaultLocation == null) {
                        defaultLocation = new Location("nlpdefault");
                        Bundle exs = new Bundle();
                        exs.putInt("step", 1);
                        exs.putInt("type", 6);
                        defaultLocation.setExtras(exs);
                    }
                }
            }

            MtLocation oldMtloc = new MtLocation(defaultLocation, 7);
            notifyLocationChanged(oldMtloc);
        }
    }

    @Override
    public final void forceRequest() {
    }

    @Override
    public final int startLocate() {
        boolean isNlpEnabled = isNlpEnabled();
        LocateLogger.log("NLPLocator start ENABLE_NLP_DEFAULT_STRATEGY isNlpEnabled: " + isNlpEnabled, 3);
        // When NLP is disabled nothing is registered, yet the method still returns 6.
        if (isNlpEnabled) {
            startTime = System.currentTimeMillis();
            firstNlp = true;
            // The defaults are 30000 ms between updates and a distance of 0 when the preferences
            // hold no value.
            long nlpMinTime = ReporterPrefs.getPreferences().getLong("nlpMinTime", 30000);
            float nlpMinDistance = ReporterPrefs.getPreferences().getFloat("nlpMinDistance", 0);
            LocateLogger.log("NLPLocator  start request nlpMinTime: " + nlpMinTime + " nlpMinDistance: " + nlpMinDistance, 3);

            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                LocateLogger.log("NLPLocator  start request NETWORK_PROVIDER", 3);
                try {
                    // updates go to the own handler thread only when it is running and enabled
                    boolean useFakeMainThread = null == handlerThread || null == handler || !handlerThread.isAlive()
                            || !ReportState.getInstance().useHandlerThread;
                    LocateLogger.log("NLPLocator useFakeMainThread: " + useFakeMainThread, 2);
                    // This object is the listener, so fixes arrive in onLocationChanged on the
                    // chosen looper; a failure here is only logged.
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                            nlpMinTime,
                            nlpMinDistance,
                            this,
                            useFakeMainThread
                                    ? FakeMainThread.getInstance().getLooper()
                                    : handler.getLooper());
                } catch (Exception e) {
                    LocateLogger.log("NLPLocator  start request NETWORK_PROVIDER exception = " + e, 3);
                }
            }
        }
        return 6;
    }

    @Override
    public final void stopLocate() {
        try {
            LogUtils.log("NLPLocator 清空 handlerThread  Looper");
            // This only removes this listener from the location manager; the handler thread keeps
            // running.
            locationManager.removeUpdates(this);
        } catch (Exception e) {
            LocateLogger.log("NLPLocator  stop exception = " + e, 3);
        }
    }

    /**
     * Besides giving an answer, it refreshes onlyFirstPoint. Missing preferences make isHornOpen
     * false but onlyFirstPoint true, and both keys default to true when the preferences exist.
     */
    public final boolean isNlpEnabled() {
        SharedPreferences prefs = ReporterPrefs.getPreferences();
        boolean isHornOpen = prefs != null && prefs.getBoolean("enable_nlp_default_strategy", true);
        boolean permission = PermissionUtil2.hasCoarseOrFinePermission(context);
        boolean isProviderEnabled =
                locationManager != null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        onlyFirstPoint = prefs == null || prefs.getBoolean("enable_nlp_only_first_point_strategy", true);
        LocateLogger.log("NLPLocator isHornOpen: " + isHornOpen + " isProviderEnabled: " + isProviderEnabled
                + " isHornOnlyFirstPointOpen: " + onlyFirstPoint, 1);
        return isHornOpen && permission && isProviderEnabled;
    }

    /**
     * Lazily creates the single instance; the context passed on later calls is ignored.
     */
    public static NLPLocator getInstance(Context context) {
        if (instance == null) {
            synchronized (SystemLocator.class) {
                if (instance == null) {
                    instance = new NLPLocator(context);
                }
            }
        }
        return instance;
    }

    public final MtLocation getCachedLocation() {
        if (lastLocation == null) {
            return null;
        }

        MtLocation location = new MtLocation(lastLocation);

        boolean isValidLocation = LocationUtils.isValidLatLon(location);
        // A fix is in time when it is younger than 120000 ms: one stamped 100000 ms ago passes,
        // while one stamped 130000 ms ago makes the method return null.
        boolean isInTime = (System.currentTimeMillis() - location.getTime()) < 2 * 60 * 1000;
        if (PermissionUtil2.hasCoarseButFinePermission(context) && PermissionUtil2.isTargetingAndroid12(context)) {
            // the age of the cached location is not checked in this case
            isInTime = true;
        }

        // isNlpEnabled is checked last and also refreshes onlyFirstPoint. Failing any of the
        // checks returns null after the three results are logged.
        boolean isNlpEnabled = isNlpEnabled();
        if (!isValidLocation || !isInTime || !isNlpEnabled) {
            LocateLogger.log("NLPLocator getCachedLocation isValidLocation: " + isValidLocation + " isInTime: " + isInTime + " isNlpEnabled: " + isNlpEnabled, 3);
            return null;
        }
        LocateLogger.log("NLPLocator NLPLocator getCachedLocation: " + location.toString(), 3);
        return location;
    }
}
