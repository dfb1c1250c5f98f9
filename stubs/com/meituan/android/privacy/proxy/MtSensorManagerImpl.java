// Stands in for the privacy SDK's SensorManager proxy: listeners for the step sensors register
// only while the caller holds "Motion"; other calls go to the platform through the default wrapper.
package com.meituan.android.privacy.proxy;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.os.Handler;

import com.meituan.android.privacy.interfaces.MtSensorManager;
import com.meituan.android.privacy.interfaces.def.DefSensorManager;

import java.util.List;

public class MtSensorManagerImpl implements MtSensorManager {
    public final String callerName;
    public final DefSensorManager system;

    public MtSensorManagerImpl(Context context, String callerName) {
        this.callerName = callerName;
        this.system = new DefSensorManager(context);
    }

    private boolean allowed(Sensor sensor) {
        boolean motion = sensor != null
                && (sensor.getType() == Sensor.TYPE_STEP_COUNTER || sensor.getType() == Sensor.TYPE_STEP_DETECTOR);
        return !motion || PermissionHelperWithLog.checkPermission("Motion", callerName, "sensor.rListener");
    }

    @Override public Sensor getDefaultSensor(int type) { return system.getDefaultSensor(type); }
    @Override public Sensor getDefaultSensor(int type, boolean wakeUp) { return system.getDefaultSensor(type, wakeUp); }
    @Override public List<Sensor> getSensorList(int type) { return system.getSensorList(type); }
    @Override public boolean registerListener(SensorEventListener listener, Sensor sensor, int samplingPeriodUs) { return allowed(sensor) && system.registerListener(listener, sensor, samplingPeriodUs); }
    @Override public boolean registerListener(SensorEventListener listener, Sensor sensor, int samplingPeriodUs, Handler handler) { return allowed(sensor) && system.registerListener(listener, sensor, samplingPeriodUs, handler); }
    @Override public boolean registerListener(SensorEventListener listener, Sensor sensor, int samplingPeriodUs, int maxReportLatencyUs) { return allowed(sensor) && system.registerListener(listener, sensor, samplingPeriodUs, maxReportLatencyUs); }
    @Override public boolean registerListener(SensorEventListener listener, Sensor sensor, int samplingPeriodUs, int maxReportLatencyUs, Handler handler) { return allowed(sensor) && system.registerListener(listener, sensor, samplingPeriodUs, maxReportLatencyUs, handler); }
    @Override public void unregisterListener(SensorEventListener listener) { system.unregisterListener(listener); }
    @Override public void unregisterListener(SensorEventListener listener, Sensor sensor) { system.unregisterListener(listener, sensor); }
}
