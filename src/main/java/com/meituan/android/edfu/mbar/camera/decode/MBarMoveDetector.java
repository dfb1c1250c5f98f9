/*
 * Forwards Android sensor callbacks to an MBarMoveEventListener. The constructor obtains a sensor
 * manager through Privacy and looks up the default gyroscope. onSensorChanged passes the three
 * axis values of gyroscope, gravity or accelerometer events to the listener when one is set.
 * Callers assign the public listener field and handle registration.
 */
package com.meituan.android.edfu.mbar.camera.decode;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.meituan.android.privacy.interfaces.MtSensorManager;
import com.meituan.android.privacy.interfaces.Privacy;

@SuppressWarnings("FieldCanBeLocal")
public class MBarMoveDetector implements SensorEventListener {
    public MtSensorManager sensorManager;
    public Sensor sensor;
    public MBarMoveEventListener listener;

    public MBarMoveDetector(Context context) {
        sensorManager = Privacy.createSensorManager(context, "com.meituan.android.edfu:mbar");
        if (sensorManager != null) {
            // sensor stays null when no sensor manager could be created.
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        }
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // All three handled sensor types forward identically, and any other sensor type is
        // ignored.
        if (Sensor.TYPE_GYROSCOPE == event.sensor.getType()) {
            if (listener != null) {
                listener.onChangeSensor(event.values[0], event.values[1], event.values[2]);
            }
        }
        if (Sensor.TYPE_GRAVITY == event.sensor.getType()) {
            if (listener != null) {
                listener.onChangeSensor(event.values[0], event.values[1], event.values[2]);
            }
        }
        if (Sensor.TYPE_ACCELEROMETER == event.sensor.getType()) {
            if (listener != null) {
                listener.onChangeSensor(event.values[0], event.values[1], event.values[2]);
            }
        }
    }

    /**
     * Accuracy changes are ignored.
     */
    @Override
    public final void onAccuracyChanged(Sensor sensor, int i) {

    }
}
