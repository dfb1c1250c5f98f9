/*
 * Measures how long a drive session waits for its first valid location and reports that delay to
 * the monitoring service. start stamps the session and arms a one-shot pending flag.
 * reportDriveData then consumes the first valid fix after that and hands the report to a new
 * background thread. The geo time and geo type it sends are read from public fields that other
 * code sets. Both methods are synchronized, so the check and the clearing of the flags happen
 * together.
 */
package com.meituan.android.common.locate.locator;

import android.os.Build;
import android.os.SystemClock;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.platform.logs.LocateCatMonitorService;
import com.meituan.android.common.locate.provider.AppContextProvider;
import com.meituan.android.common.locate.provider.DeviceInfo2;
import com.meituan.android.common.locate.util.JsonHelper2;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.sankuai.android.jarvis.Jarvis;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class DriveMonitor {
    public volatile long startTime;
    public volatile long tempGeoTime;
    public volatile boolean pending;
    public volatile int geoType;
    public volatile boolean running;

    public DriveMonitor() {
    }

    /**
     * Calls made while running is true keep the first start time, so the measured delay counts
     * from the earliest start.
     */
    public final synchronized void start() {
        if (running) {
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        pending = true;
        running = true;
    }

    public final synchronized void reportDriveData(MtLocation location) {
        if (!pending || !running) {
            return;
        }

        if (!LocationUtils.isValidLatLon(location)) {
            return;
        }

        // Clearing pending here means each start gives at most one report. A fix with invalid
        // coordinates leaves pending set, so a later valid fix is the one measured.
        pending = false;

        final String provider = location.getProvider();
        final String from = location.getFrom();
        // The fields are copied into finals before the thread starts, so later writes cannot
        // change the report. For example, a start at 10000 ms and a fix at 12500 ms give a
        // firstConsuming of 2500.
        final long firstConsuming = SystemClock.elapsedRealtime() - startTime;
        final long tempGeoTime = this.tempGeoTime;
        final int geoType = this.geoType;
        final long driveStart = startTime;
        Jarvis.newThread("DriveDataMonitoring_thread", new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> nm = new HashMap<>();
                nm.put("from", from);
                nm.put("provider", provider);
                nm.put("driveStartTime", String.valueOf(driveStart));
                nm.put("sdkversion", String.valueOf(Build.VERSION.SDK_INT));
                nm.put("appversion",
                        DeviceInfo2.getInstance(AppContextProvider.getContext()).versionName);
                switch (provider) {
                    case "gears":
                        Map<String, Float> m = Collections.singletonMap("LocateFirstGearsTimeConsuming",
                                1.0f * firstConsuming);

                        LocateCatMonitorService.getInstance().report(nm, m);

                        LogUtils.log("DriveDataMonitoring " + JsonHelper2.getGson().toJson(nm) + " firstConsuming:" + firstConsuming);
                        break;
                    case "mars":
                        Map<String, Float> m1 = Collections.singletonMap("LocateFirstGpsTimeConsuming",
                                1.0f * firstConsuming);

                        LocateCatMonitorService.getInstance().report(nm, m1);

                        // geotype is added only after the first-GPS report is sent, so only the
                        // geo-time report carries it.
                        nm.put("geotype", String.valueOf(geoType));
                        Map<String, Float> m2 = Collections.singletonMap("LocateGeoTimeConsuming",
                                1.0f * tempGeoTime);

                        LocateCatMonitorService.getInstance().report(nm, m2);

                        LogUtils.log("DriveDataMonitoring " + JsonHelper2.getGson().toJson(nm) + " firstConsuming:" + firstConsuming + " tempGeoTime:" + tempGeoTime);
                        break;
                    default:
                        break;
                }
            }
        }).start();
    }
}
