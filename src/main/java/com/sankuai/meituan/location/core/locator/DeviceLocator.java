/*
 * Builds a list of location sources from requested type codes and registers itself as the one
 * listener they all report to. Each fix they report is passed to native code, but only after a
 * native readiness check. Start and stop helpers drive every source, plus a motion-state appender,
 * either all together or by type. A static helper fills an InnerMTLocation from the system's last
 * known fix for its provider, reports a snapshot of the copied values and marks the status
 * EXCEPTION if any field copy fails. Native methods also supply the minimum time and distance
 * thresholds that sources use when they request updates.
 */
package com.sankuai.meituan.location.core.locator;

import android.location.Location;
import android.location.LocationManager;

import com.meituan.android.privacy.interfaces.MtLocationManager;
import com.meituan.android.privacy.interfaces.Privacy;
import com.sankuai.meituan.location.api.MTLocation;
import com.sankuai.meituan.location.core.ContextProvider;
import com.sankuai.meituan.location.core.InnerMTLocation;
import com.sankuai.meituan.location.core.algorithm.MotionStateAppender;
import com.sankuai.meituan.location.core.controller.RunningLoaderController;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.report.MTLocationReport;
import com.sankuai.meituan.location.core.utils.NativeChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 本地的定位管理器
 */
public class DeviceLocator implements LocationListener {


    /**
     * Created on the first getLastKnownLocation call and then shared by every instance, since it
     * is static; the null check is not synchronized.
     */
    private static MtLocationManager locationManager;

    /**
     * Keeps the order of the requested type list; a repeated code adds the same locator again, so
     * start and stop then reach it twice.
     */
    private final ArrayList<Locator> locators = new ArrayList<>();


    /**
     * Codes 0, 1 and 2 select the system, NLP and Gms locators, and any other code is ignored; a
     * null array leaves the list empty. For example, {1, 5} yields only the NLP locator.
     */
    public DeviceLocator(int[] requireLocationTypeList) {
        if (requireLocationTypeList != null) {
            locators.clear();
            for (int requireLocationType : requireLocationTypeList) {
                switch (requireLocationType) {
                    case 0:
                        addLocator(SystemLocator.getInstance());
                        break;
                    case 1:
                        addLocator(NLPLocator.getInstance());
                        break;
                    case 2:
                        addLocator(GmsLocator.getInstance());
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Every locator added here delivers its fixes back through this object's onLocationChanged; a
     * null locator is skipped.
     */
    private void addLocator(Locator locator) {
        if (locator != null) {
            locator.setListener(this);
            locators.add(locator);
        }
    }

    /**
     * 读取系统最近一次的定位结果写入 location，并上报快照
     */
    private static void getLastKnownLocation(InnerMTLocation location) {
        Location mapLocation = null;
        // Stays SUCCESS unless one of the field copies below throws.
        MTLocation.LocationStatus errorType = MTLocation.LocationStatus.SUCCESS;

        try {
            if (locationManager == null) {
                locationManager = Privacy.createLocationManager(ContextProvider.getContext(), "pt-c140c5921e4d3392");
            }
            if (locationManager != null) {
                // Only the "mars" and "network" providers are looked up, mapping to the GPS and
                // network system providers; any other provider leaves mapLocation null.
                if ("mars".equals(location.getProvider())) {
                    mapLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
                if ("network".equals(location.getProvider())) {
                    mapLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
            }
        } catch (Throwable e) {
            // A failure while creating or querying the manager is logged and reported, and the
            // method goes on with a null fix.
            LocateLog.d(e.getLocalizedMessage());
            LocateLog.reportException("DeviceLocator", e);

        }

        // With no manager, an unmatched provider or no cached fix, nothing is copied or reported,
        // yet the status below is still set to SUCCESS.
        if (mapLocation != null) {
            Map<String, String> data = new HashMap<>();
            data.put("logType", "sysLastLoc");
            // 记录最后一个出错的字段
            String errorLocationTypeProvider = "none";
            // Each field is copied in its own try, so one failure does not stop the rest; latitude
            // and longitude keep their previous value on failure, while the other fields fall back
            // to 0 or the current time.
            try {
                location.setLatitude(mapLocation.getLatitude());
            } catch (Throwable e) {
                errorType = MTLocation.LocationStatus.EXCEPTION;
                errorLocationTypeProvider = "lat_e";
                data.put(errorLocationTypeProvider, e.getLocalizedMessage());
                LocateLog.reportException("DeviceLocator", e);
            }

            try {
                location.setLongitude(mapLocation.getLongitude());
            } catch (Throwable e) {
                errorType = MTLocation.LocationStatus.EXCEPTION;
                errorLocationTypeProvider = "lng_e";
                data.put(errorLocationTypeProvider, e.getLocalizedMessage());
                LocateLog.reportException("DeviceLocator", e);
            }

            try {
                location.setAccuracy(mapLocation.getAccuracy());
            } catch (Throwable e) {
                location.setAccuracy(0);
                errorType = MTLocation.LocationStatus.EXCEPTION;
                errorLocationTypeProvider = "acc_e";
                data.put(errorLocationTypeProvider, e.getLocalizedMessage());
                LocateLog.reportException("DeviceLocator", e);
            }

            try {
                location.setTimestamp(mapLocation.getTime());
            } catch (Throwable e) {
                location.setTimestamp(System.currentTimeMillis());
                errorType = MTLocation.LocationStatus.EXCEPTION;
                errorLocationTypeProvider = "ts_e";
                data.put(errorLocationTypeProvider, e.getLocalizedMessage());
                LocateLog.reportException("DeviceLocator", e);
            }

            try {
                location.setSpeed(mapLocation.getSpeed());
            } catch (Throwable e) {
                location.setSpeed(0);
                errorType = MTLocation.LocationStatus.EXCEPTION;
                errorLocationTypeProvider = "speed_e";
                data.put(errorLocationTypeProvider, e.getLocalizedMessage());
                LocateLog.reportException("DeviceLocator", e);
            }

            try {
                location.setAltitude(mapLocation.getAltitude());
            } catch (Throwable e) {
                location.setAltitude(0);
                errorType = MTLocation.LocationStatus.EXCEPTION;
                errorLocationTypeProvider = "alt_e";
                data.put(errorLocationTypeProvider, e.getLocalizedMessage());
                LocateLog.reportException("DeviceLocator", e);
            }

            // Holds only the name of the last field that failed: if both latitude and speed fail
            // it reads "speed_e", while each failure's message stays under its own key.
            data.put("errorType", errorLocationTypeProvider);
            data.put("locType", location.getProvider());
            // Values are read back from location, so the snapshot shows any fallback values set
            // above.
            data.put("lat", String.valueOf(location.getLatitude()));
            data.put("lng", String.valueOf(location.getLongitude()));
            data.put("ts", String.valueOf(location.getTimestamp()));
            data.put("speed", String.valueOf(location.getSpeed()));
            data.put("acc", String.valueOf(location.getAccuracy()));
            data.put("alt", String.valueOf(location.getAltitude()));
            MTLocationReport.reportToBabelRT("maplocatesdksnapshot", "maplocatesdksnapshot", data);

        }
        location.setStatusCode(errorType);

    }

    /**
     * Only the first locator of that type is consulted; if there is none, the result is false.
     */
    private boolean isRunning(int locatorType) {
        for (Locator locator : locators) {
            if (locator.getType() == locatorType) {
                return locator.isRunning();
            }
        }
        return false;
    }

    private void startLocator() {
        // The motion-state appender starts only when the controller enables it, but stopLocator
        // stops it every time.
        if (RunningLoaderController.isOpenMotionState()) {
            MotionStateAppender.getInstance().start();
        }
        for (Locator locator : locators) {
            locator.start();
        }
    }

    private void stopLocator() {
        MotionStateAppender.getInstance().stop();
        for (Locator locator : locators) {
            locator.stop();
        }
    }

    /**
     * Unlike isRunning, this acts on every locator of the matching type, not just the first.
     */
    private void stopLocator(int locatorType) {
        for (Locator locator : locators) {
            if (locator.getType() == locatorType) {
                locator.stop();
            }
        }
    }

    private void startLocator(int locatorType) {
        for (Locator locator : locators) {
            if (locator.getType() == locatorType) {
                locator.start();
            }
        }
    }

    @Override
    public void onLocationChanged(double lat, double lng, double alt, double acc, double speed, long timestamp, double bearing, String provider) {
        // This is the shared callback for all locators; a fix is dropped when the native check
        // fails, and otherwise every value is forwarded unchanged, with the provider passed as
        // ext.
        if (!NativeChecker.check("DeviceLocator#onLocationChanged")) {
            return;
        }
        nativeOnLocationChanged(lat, lng, alt, acc, speed, timestamp, bearing, provider);

    }

    /**
     * Minimum distance between GPS updates; NLPLocator uses the NLP distance and time getters
     * below when it registers for updates.
     */
    public static native float nativeGetMinGPSDistance();

    public static native float nativeGetMinNlpDistance();

    public static native boolean nativeIsUseSystemNlp();

    public static native long nativeGetMinNlpTime();

    public static native long nativeGetMinGPSTime();

    private static native void nativeOnLocationChanged(double lat, double lng, double alt, double acc, double speed, long ts, double bearing, String ext);
}
