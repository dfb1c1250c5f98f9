/*
 * Wraps sensor lookup and listener registration behind the MtSensorManager interface. When no
 * system sensor service was obtained, each method falls back to null, false, an empty list or a
 * no-op. The constructor fetches the platform SensorManager once. Every method then checks that
 * field and, if it is set, forwards the call through MtSensorManagerAOP rather than through the
 * field itself, either via its getSensorManager() accessor or via its static helpers.
 */
package com.meituan.android.privacy.interfaces.def;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.meituan.android.privacy.aop.MtSensorManagerAOP;
import com.meituan.android.privacy.interfaces.MtSensorManager;

import java.util.ArrayList;
import java.util.List;

public class DefSensorManager implements MtSensorManager {
    /**
     * Set once by the constructor and afterwards read only as a gate: a null value makes every
     * method return its empty default.
     */
    public SensorManager sensorManager;

    public DefSensorManager(@NonNull Context context) {
        try {
            // getSystemService may yield null or throw; either way the field stays null and the
            // object is still usable, just inert.
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final Sensor getDefaultSensor(int type) {
        if (sensorManager == null) {
            return null;
        }
        // getSensorManager() is called twice, once to test for null and once to use it; a null
        // from it gives null here.
        return MtSensorManagerAOP.getSensorManager() != null ? MtSensorManagerAOP.getSensorManager().getDefaultSensor(type) : null;
    }

    @Override
    public final List<Sensor> getSensorList(int type) {
        // No accessor is checked here; the static helper takes the type directly, and a missing
        // local service gives a fresh empty mutable list.
        return sensorManager != null ? MtSensorManagerAOP.getSensorList(type) : new ArrayList<Sensor>();
    }

    @Override
    public final boolean registerListener(SensorEventListener listener, Sensor sensor, int samplingPeriodUs) {
        if (sensorManager == null) {
            return false;
        }
        // Returns false when either the local service or the accessor's manager is null, so
        // callers cannot tell that apart from a refused registration.
        return MtSensorManagerAOP.getSensorManager() != null ? MtSensorManagerAOP.getSensorManager().registerListener(listener, sensor, samplingPeriodUs) : false;
    }

    @Override
    public final void unregisterListener(SensorEventListener listener) {
        if (sensorManager == null) {
            return;
        }
        // Unregistering silently does nothing when no manager is available.
        if (MtSensorManagerAOP.getSensorManager() != null) {
            MtSensorManagerAOP.getSensorManager().unregisterListener(listener);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public final Sensor getDefaultSensor(int type, boolean wakeUp) {
        if (sensorManager == null) {
            return null;
        }
        return MtSensorManagerAOP.getSensorManager() != null ? MtSensorManagerAOP.getSensorManager().getDefaultSensor(type, wakeUp) : null;
    }


    @Override
    public final boolean registerListener(SensorEventListener listener, Sensor sensor, int samplingPeriodUs, Handler handler) {
        if (sensorManager == null) {
            return false;
        }
        return MtSensorManagerAOP.getSensorManager() != null ? MtSensorManagerAOP.getSensorManager().registerListener(listener, sensor, samplingPeriodUs, handler) : false;
    }

    @Override
    public final void unregisterListener(SensorEventListener listener, Sensor sensor) {
        if (sensorManager == null) {
            return;
        }
        if (MtSensorManagerAOP.getSensorManager() != null) {
            MtSensorManagerAOP.getSensorManager().unregisterListener(listener, sensor);
        }
    }

    @Override
    public final boolean registerListener(SensorEventListener listener, Sensor sensor, int samplingPeriodUs,
            int maxReportLatencyUs) {
        if (sensorManager == null) {
            return false;
        }
        // The overloads taking maxReportLatencyUs go through static helpers instead of the
        // accessor, so past the local gate their result comes entirely from MtSensorManagerAOP.
        return MtSensorManagerAOP.registerListener(listener, sensor, samplingPeriodUs, maxReportLatencyUs);
    }

    @Override
    public final boolean registerListener(SensorEventListener listener, Sensor sensor, int samplingPeriodUs,
            int maxReportLatencyUs,
            Handler handler) {
        if (sensorManager == null) {
            return false;
        }
        return MtSensorManagerAOP.registerListener(listener, sensor, samplingPeriodUs, maxReportLatencyUs, handler);
    }
}
