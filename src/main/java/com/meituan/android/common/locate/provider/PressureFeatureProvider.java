/*
 * Collects barometer readings from SensorMonitor into two time-stamped lists. One is local and
 * capped by PositionUpdateRunnable's pressureCacheSize. The other is the shared LocatePointCache
 * pressureFeatures list, trimmed by age using FusionLocationConfig's pressureKeepTime. Each entry
 * is a Pair of wall-clock milliseconds and the scaled pressure, and the same Pair object goes into
 * both lists. The listener asks for a 500 ms interval, but this class never registers it.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.util.Pair;

import com.meituan.android.common.locate.fusionlocation.LocatePointCache;
import com.meituan.android.common.locate.platform.logs.LocateLogger;
import com.meituan.android.common.locate.reporter.FusionLocationConfig;
import com.meituan.android.common.locate.reporter.PositionUpdateRunnable;
import com.meituan.android.common.locate.sensor.SensorMonitor;

import java.util.LinkedList;

public class PressureFeatureProvider {

    public Context context;
    public static volatile PressureFeatureProvider instance;

    public final LinkedList pressureSamples = new LinkedList();

    public boolean running = false;

    public SensorMonitor.Listener pressureListener = new SensorMonitor.Listener() {


        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event == null) return;
            if (event.sensor.getType() != Sensor.TYPE_PRESSURE) return;
            // Keeps a tenth of the reading, rounded to 0.001: 1013.25 becomes round(101325) / 1000
            // = 101.325, which is then capped at 1000000.
            float pressure = Math.round(event.values[0] * 100) / 1000f;
            pressure = pressure > 1000000 ? 1000000 : pressure;

            final int maxSamples = PositionUpdateRunnable.getInstance(context).pressureCacheSize;
            final float finalPressure = pressure;
            Pair value = new Pair(System.currentTimeMillis(), finalPressure);
            pressureSamples.add(value);
            // The oldest samples are dropped from the front until the size fits, so a cap of zero
            // empties the list.
            while (pressureSamples.size() > maxSamples) {
                pressureSamples.remove(0);
            }
            LocatePointCache cache = LocatePointCache.getInstance();
            // Adding and trimming happen under the cache's own lock, as one step for other code
            // that synchronizes on the same cache.
            synchronized (cache) {
                try {
                    cache.pressureFeatures.add(value);
                    long keepTime = FusionLocationConfig.getInstance(AppContextProvider.getContext()).pressureKeepTime;
                    // drop features older than the configured keep time
                    do {
                        Pair oldest = (Pair) cache.pressureFeatures.get(0);
                        if (System.currentTimeMillis() - (Long) oldest.first <= keepTime) {
                            break;
                        }
                        cache.pressureFeatures.remove(0);
                    } while (cache.pressureFeatures.size() > 0);
                } catch (Exception e) {
                    LocateLogger.log("savePressureFeature:" + e.getMessage(), 3);
                }
            }
        }

        @Override
        public int getSensorFlags() {
            return 4096;
        }

        @Override
        public long getInterval() {
            return 500L;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    public static PressureFeatureProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (PressureFeatureProvider.class) {
                if (instance == null) {
                    instance = new PressureFeatureProvider(context);
                }
            }
        }
        return instance;
    }

    public PressureFeatureProvider(Context context) {
        this.context = context;
    }

}
