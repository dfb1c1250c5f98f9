// Stands in for the legacy locate SDK's sensor registry: listeners get the host's sensors, read through the privacy guard.
package com.meituan.android.common.locate.sensor;

import android.content.Context;
import android.hardware.SensorEventListener;

import com.meituan.android.privacy.interfaces.MtSensorManager;
import com.meituan.android.privacy.interfaces.Privacy;

public final class SensorRegistry {
    public interface SensorListener extends SensorEventListener {
        /** Sensor flag bits (see SensorFlags). */
        int getPriority();

        long getInterval();
    }

    private static volatile SensorRegistry instance;
    private final MtSensorManager sensorManager;

    private SensorRegistry(Context context) {
        sensorManager = context == null ? null : Privacy.createSensorManager(context, "pt-c140c5921e4d3392");
    }

    public static SensorRegistry getInstance(Context context) {
        if (instance == null) {
            synchronized (SensorRegistry.class) {
                if (instance == null) {
                    instance = new SensorRegistry(context);
                }
            }
        }
        return instance;
    }

    public void registerListener(SensorListener listener) {
        if (listener != null) {
            SensorFlags.register(sensorManager, listener, listener.getPriority(), listener.getInterval());
        }
    }

    public void unregisterListener(SensorListener listener) {
        if (listener != null && sensorManager != null) {
            sensorManager.unregisterListener(listener);
        }
    }
}
