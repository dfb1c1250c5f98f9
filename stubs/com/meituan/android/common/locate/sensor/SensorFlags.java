// Stands in for the legacy locate SDK's sensor flag bits (one nibble per sensor) as its listeners give them.
package com.meituan.android.common.locate.sensor;

import android.hardware.Sensor;

import java.util.ArrayList;
import java.util.List;

final class SensorFlags {
    private SensorFlags() {
    }

    /** Sensor types named by FLAGS: 1 accelerometer, 16 magnetic field, 256 gyroscope, 4096 pressure. */
    static List<Integer> types(int flags) {
        List<Integer> types = new ArrayList<>();
        if ((flags & 0x1) != 0) {
            types.add(Sensor.TYPE_ACCELEROMETER);
        }
        if ((flags & 0x10) != 0) {
            types.add(Sensor.TYPE_MAGNETIC_FIELD);
        }
        if ((flags & 0x100) != 0) {
            types.add(Sensor.TYPE_GYROSCOPE);
        }
        if ((flags & 0x1000) != 0) {
            types.add(Sensor.TYPE_PRESSURE);
        }
        return types;
    }

    /** Registers LISTENER for each sensor of FLAGS the host has, at INTERVAL_MS (0: the fastest normal rate). */
    static void register(com.meituan.android.privacy.interfaces.MtSensorManager manager,
                         android.hardware.SensorEventListener listener, int flags, long intervalMs) {
        if (manager == null) {
            return;
        }
        int periodUs = intervalMs <= 0 ? android.hardware.SensorManager.SENSOR_DELAY_NORMAL : (int) (intervalMs * 1000);
        for (int type : types(flags)) {
            Sensor sensor = manager.getDefaultSensor(type);
            if (sensor != null) {
                manager.registerListener(listener, sensor, periodUs);
            }
        }
    }
}
