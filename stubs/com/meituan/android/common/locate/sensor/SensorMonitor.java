// Stands in for the legacy locate SDK's sensor monitor: listeners get the host's sensors, read through the privacy guard.
package com.meituan.android.common.locate.sensor;

import android.content.Context;
import android.hardware.SensorEventListener;

import com.meituan.android.privacy.interfaces.MtSensorManager;
import com.meituan.android.privacy.interfaces.Privacy;

public final class SensorMonitor {
    public interface Listener extends SensorEventListener {
        int getSensorFlags();

        long getInterval();
    }

    private static volatile SensorMonitor instance;
    private final MtSensorManager sensorManager;

    private SensorMonitor(Context context) {
        sensorManager = context == null ? null : Privacy.createSensorManager(context, "pt-c140c5921e4d3392");
    }

    public static SensorMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (SensorMonitor.class) {
                if (instance == null) {
                    instance = new SensorMonitor(context);
                }
            }
        }
        return instance;
    }

    public void register(Listener listener) {
        if (listener != null) {
            SensorFlags.register(sensorManager, listener, listener.getSensorFlags(), listener.getInterval());
        }
    }

    public void unregister(Listener listener) {
        if (listener != null && sensorManager != null) {
            sensorManager.unregisterListener(listener);
        }
    }
}
