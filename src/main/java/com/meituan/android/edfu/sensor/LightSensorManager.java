/*
 * Listens to sensor events. Each reading takes its first value as the light level and then throws
 * a NullPointerException, and accuracy changes are ignored. It also declares a callback interface
 * that reports a boolean dark state.
 */
package com.meituan.android.edfu.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

//光线传感器的管理类 ,主要用于检测手机环境中的亮度变化，看是否出现黑暗环境。
public class LightSensorManager implements SensorEventListener {

    public static final int initialState = 0;

    @Override
    public final void onSensorChanged(SensorEvent event) {
        float lux = event.values[0];
        throw null;
    }



    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        // do nothing
    }

    public  interface OnDeepDarkListener{
        void onDeepDark(boolean isDeepDark);
    }
    
}
