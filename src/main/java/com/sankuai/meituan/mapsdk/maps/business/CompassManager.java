/*
 * Reads the rotation vector sensor and turns each reading into a heading from 0 up to 360 degrees
 * for a CompassListener, which also hears accuracy changes. The constructor looks the sensor up
 * once through SensorCenter. startListening registers this object and stopListening unregisters
 * it; both do nothing when no sensor manager is available.
 */
package com.sankuai.meituan.mapsdk.maps.business;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.util.Log;

import com.meituan.android.privacy.interfaces.MtSensorManager;
import com.sankuai.meituan.mapfoundation.sensor.SensorCenter;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;

/**
 * 指南针
 */
public class CompassManager implements SensorEventListener {

    public final SensorCenter sensorCenter;
    public CompassListener listener;
    public Sensor sensor;
    /**
     * Starts at 0, which is SensorManager.SENSOR_STATUS_UNRELIABLE, so readings log a warning
     * until another accuracy is reported, and a first report of 0 is not passed on.
     */
    public int lastAccuracy;

    public CompassManager(Context applicationContext, String token, CompassListener compassListener) {
        listener = compassListener;
        sensorCenter = new SensorCenter(applicationContext, token);
        MtSensorManager sensorManager = sensorCenter.sensorManager;
        Sensor rotationSensor;
        // With no sensor manager the sensor stays null; a null result from getDefaultSensor is
        // only logged, so sensor can be null either way.
        if (sensorManager == null) {
            rotationSensor = null;
        } else {
            rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            if (rotationSensor == null) {
                Log.w("map-foundation", "SensorCenter cannot get sensor type:" + Sensor.TYPE_ROTATION_VECTOR
                        + ", token:" + sensorCenter.token);
            }
        }
        sensor = rotationSensor;
    }

    /**
     * 开启传感器
     */
    public final void startListening() {
        try {
            MtSensorManager sensorManager = sensorCenter.sensorManager;
            if (sensorManager != null) {
                // The third argument is the sampling period, 100000 microseconds (0.1 s). Any
                // exception from registering is logged rather than thrown.
                sensorManager.registerListener(this, sensor, 100000);
            }
        } catch (Exception e) {
            LogUtil.printLog(Log.ERROR, e.getMessage());
        }
    }

    /**
     * 注销传感器
     */
    public final void stopListening() {
        MtSensorManager sensorManager = sensorCenter.sensorManager;
        if (sensorManager != null) {
            // Unlike startListening, exceptions here are not caught.
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        // The listener hears only real changes; the stored value updates even when no listener is
        // set.
        if (lastAccuracy != accuracy) {
            if (listener != null) {
                listener.onCompassAccuracyChange(accuracy);
            }
            lastAccuracy = accuracy;
        }
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        if (listener == null) {
            return;
        }
        if (SystemClock.elapsedRealtime() < 0) {
            return;
        }
        if (lastAccuracy == 0) {
            LogUtil.printLog(Log.WARN, "Compass sensor is unreliable, device calibration is needed.");
        }
        // A 9-element array makes getRotationMatrixFromVector fill a 3x3 matrix; orientation[0]
        // then holds azimuth in radians from -π to π.
        float[] rotationMatrix = new float[9];
        float[] orientation = new float[3];
        // 把旋转矢量转换成旋转矩阵
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
        // 根据旋转矩阵计算设备方向
        SensorManager.getOrientation(rotationMatrix, orientation);
        // 方位角，换算到 0~360 度
        float degreeX = (float) Math.toDegrees(orientation[0]);
        // Negative azimuths wrap around: -90 degrees becomes 270, keeping the heading between 0
        // and just under 360.
        if (degreeX < 0) {
            degreeX += 360;
        }
        listener.onCompassChanged(degreeX);
    }
}
