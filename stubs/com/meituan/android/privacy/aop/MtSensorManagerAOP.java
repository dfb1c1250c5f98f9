// Stands in for the privacy SDK's hook around the platform SensorManager: hands out the
// application's SensorManager (the application the permission guard was given).
package com.meituan.android.privacy.aop;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import com.meituan.android.privacy.interfaces.PermissionGuard;

import java.util.ArrayList;
import java.util.List;

public final class MtSensorManagerAOP {
    private MtSensorManagerAOP() {
    }

    public static SensorManager getSensorManager() {
        Context context = PermissionGuard.Instance.INSTANCE.getContext(null);
        return context == null ? null : (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public static List<Sensor> getSensorList(int type) {
        SensorManager manager = getSensorManager();
        return manager == null ? new ArrayList<Sensor>() : manager.getSensorList(type);
    }

    public static boolean registerListener(SensorEventListener listener, Sensor sensor, int samplingPeriodUs, int maxReportLatencyUs) {
        SensorManager manager = getSensorManager();
        return manager != null && manager.registerListener(listener, sensor, samplingPeriodUs, maxReportLatencyUs);
    }

    public static boolean registerListener(SensorEventListener listener, Sensor sensor, int samplingPeriodUs, int maxReportLatencyUs, Handler handler) {
        SensorManager manager = getSensorManager();
        return manager != null && manager.registerListener(listener, sensor, samplingPeriodUs, maxReportLatencyUs, handler);
    }
}
