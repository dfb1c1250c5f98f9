/*
 * Keeps the latest accelerometer and magnetometer readings from SensorMonitor and turns them into
 * a compass heading in degrees, which addHeading writes into a location's extras under "heading".
 * start and stop register and unregister the same listener against the application context. Until
 * both sensors have reported, no rotation matrix is computed, and the heading comes from whatever
 * the orientation array holds, which starts as all zeros.
 */
package com.meituan.android.common.locate.provider;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Bundle;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.sensor.SensorMonitor;
import com.meituan.android.common.locate.util.LocationAppender;

public class GearsHeadingProvider extends LocationAppender {
    public static GearsHeadingProvider instance;
    /**
     * getRotationMatrix accepts this 16-element buffer as a 4x4 matrix.
     */
    public float[] rotationMatrix = new float[16]; //旋转矩阵
    public float[] orientation = new float[3];     //方向矩阵
    public float[] gravity;                        //加速度计
    public float[] geomagnetic;                    //指南针

    /**
     * 将通过磁力计与加速度计计算出来的方向记录到MtLocation
     */
    public void addHeading(MtLocation mtLocation) {
        Bundle bundle = mtLocation.getExtras();
        if (bundle == null) {
            bundle = new Bundle();
            mtLocation.setExtras(bundle);
        }
        float rotation = getRotationDegreesDirectly();
        bundle.putFloat("heading", rotation);
    }

    /**
     * 获取角度
     *
     */
    private synchronized float getRotationDegreesDirectly() {
        // When getRotationMatrix fails or a reading is missing, orientation keeps its previous
        // contents, so the last computed heading is returned again.
        boolean f = true;
        if (gravity == null || geomagnetic == null) f = false;
        if (f && SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic)) {
            //获取旋转矩阵
            SensorManager.getOrientation(rotationMatrix, orientation);
            //生成方向数据
        }
        if (orientation == null) {
            return 0;
        } else {
            // orientation[0] is the azimuth in radians within [-pi, pi], so the result lies in
            // [-180, 180]; for example 1.5708 rad gives about 90 degrees.
            return (float) (orientation[0] * 180.0f / Math.PI);
        }
    }

    public static synchronized GearsHeadingProvider getInstance() {
        if (instance == null) {
            instance = new GearsHeadingProvider();
        }
        return instance;
    }

    @Override
    public String getName() {
        return "GearsHeadingForceAppender ";
    }

    @Override
    public void start() {
        SensorMonitor.getInstance(AppContextProvider.getContext())
                .register(sensorListener);
    }

    @Override
    public void stop() {
        SensorMonitor.getInstance(AppContextProvider.getContext())
                .unregister(sensorListener);
    }

    public SensorMonitor.Listener sensorListener = new SensorMonitor.Listener() {
        public void onSensorChanged(SensorEvent event) {

            if (event == null) {
                return;
            }
            // Values are cloned because the framework may reuse the event's array after this
            // callback returns.
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                //获取加速度数据
                gravity = event.values.clone();
            } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                //获取指南针数据
                geomagnetic = event.values.clone();
            }
        }

        @Override
        public int getSensorFlags() {
            return 17;
        }

        @Override
        public long getInterval() {
            return 0;
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };
}
