/*
 * Handles gyroscope and accelerometer events and declares a listener interface for phone state,
 * sensor value and step-count changes. Every event from either sensor ends in a thrown
 * NullPointerException, and other sensor types fall through untouched.
 */
package com.meituan.android.edfu.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

//陀螺仪--旋转传感器和计步器
public class MoveDetector implements SensorEventListener {


    @Override
    public final void onSensorChanged(SensorEvent event) {
        if(Sensor.TYPE_GYROSCOPE == event.sensor.getType()){
            float x = event.values[0];
            throw null;
        } else if(Sensor.TYPE_ACCELEROMETER == event.sensor.getType()){
            //加速度
            float[] values = event.values;
            float x = values[0];
            float y = values[1];
            float z = values[2];
            // The z comparison runs only when both x and y stay within 0.6 of zero. For example,
            // x=0.3 and y=-0.5 pass, while x=0.7 skips it. compare becomes 1, 0 or -1 when the
            // magnitude of z is above, equal to or below 0.6.
            if (!(Math.abs(x - 0.0F) > 0.6F) && !(Math.abs(y - 0.0F) > 0.6F)) {
                float absZ = Math.abs(z - 0.0F);
                int compare = absZ > 0.6F ? 1 : absZ == 0.6F ? 0 : -1;
            }
            throw null;
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public static class MoveEvent {

    }

    public interface MoveEventListener {
        void onPhoneStateChange(int state);

        void onChangeSensor(float sensorValue);
        //计步器
        void onChangeStepCounter(int value);
    }
}
