/*
 * Wraps the privacy-guarded sensor manager to watch the gyroscope and pass its readings to one
 * client listener. IrmoGyroscopeSensorManager registers itself with the system manager, filters
 * incoming events, keeps the last valid one in lastEvent and forwards it. GyroscopeSensorAction
 * reads that cache to replay it. Calls to registerListener and unregisterListener must alternate,
 * because the system manager exists only between them. Failures surface as SensorManagerException.
 */
package com.sankuai.waimai.irmo.hardware;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.meituan.android.privacy.interfaces.MtSensorManager;
import com.meituan.android.privacy.interfaces.Privacy;
import com.sankuai.waimai.foundation.utils.SerialExecutor;
import com.sankuai.waimai.foundation.utils.log.L;

public class IrmoHardware {
    public interface IrmoSensorManager {
        void registerListener(SensorEventListener listener) throws SensorManagerException;

        void unregisterListener() throws SensorManagerException;
    }

    public static class SensorManagerException extends Exception {
        public SensorManagerException(String message) {
            super(message);
        }
    }

    public static class FrequencyLimitAction {
        public interface ActionRunnable {
            boolean runLimitAction();
        }
    }

    public static class IrmoGyroscopeSensorManager implements IrmoSensorManager, SensorEventListener {

        public MtSensorManager sensorManager;
        public SensorEventListener listener;
        public SensorEvent lastEvent;

        @Override
        public final void onAccuracyChanged(Sensor sensor, int accuracy) {
            if(this.listener != null)
            {
                this.listener.onAccuracyChanged(sensor,accuracy);
            }

        }
        /**
         * Events from other sensors, or with a value count other than three, are ignored. Once
         * set, lastEvent holds the latest well-formed gyroscope reading.
         */
        @Override
        public final void onSensorChanged(SensorEvent event) {
            // 检测是否为陀螺仪事件
            if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                // 检查陀螺仪数据是否合法
                float[] values = event.values;
                // 验证陀螺仪数据完整性（0-2分别对应x,y,z轴）
                if (values != null && values.length == 3) {
                    lastEvent = event;

                    if(this.listener != null)
                    {
                        this.listener.onSensorChanged(event);
                    }
                }
            }
        }
        @Override
        public final void registerListener(SensorEventListener listener) throws SensorManagerException {
            // The listener is stored before any check, so it stays set even if registration then
            // throws.
            this.listener = listener;
            SerialExecutor executor = L.executor;

            // The manager is created lazily and reused on later calls. A failed registration sets
            // it to null, so the next call creates a fresh one.
            if (sensorManager == null) {
                sensorManager = Privacy.createSensorManager(null, null);
            }

            if (sensorManager == null) {
                throw new SensorManagerException("mSensorManager is null");
            }
            //获取陀螺仪传感器
            Sensor sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            //注册陀螺仪监听器（this表示当前对象作为监听器）
            boolean result = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
            hashCode();
            //注册失败则throw异常
            if (!result) {
                sensorManager.unregisterListener(this);
                sensorManager = null;
                throw new SensorManagerException("registerListener failed");
            }
        }

        @Override
        public final void unregisterListener() throws SensorManagerException {

            // Clearing the listener first stops forwarding even when the method then throws
            // because nothing is registered, for example on a second call in a row. lastEvent is
            // kept, so a replay can still deliver the last reading.
            listener = null;

            if (sensorManager == null) {
                throw new SensorManagerException("unregisterListener failed");
            }

            sensorManager.unregisterListener(this);

            sensorManager = null;
            hashCode();
            SerialExecutor executor = L.executor;

        }
    }
}
