// Stands in for the web container's step submodule: permission from Android's real permission state, steps read once from the step counter sensor.
package com.sankuai.titans.submodule.step.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import com.sankuai.titans.submodule.step.core.params.GetStepCountParam;
import com.sankuai.titans.submodule.step.core.params.RequestPermissionParam;

public final class StepManager {
    private static final StepManager INSTANCE = new StepManager();

    public static StepManager getInstance() {
        return INSTANCE;
    }

    public AbsStepCountTask<RequestPermissionParam, IStepPermissionCallback> getStepCountPermissionTask() {
        return new AbsStepCountTask<RequestPermissionParam, IStepPermissionCallback>() {
            @Override
            public void exec(Activity activity, RequestPermissionParam param, IStepPermissionCallback callback) {
                if (activity == null) {
                    callback.onFail(-1, "activity is null");
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                        || activity.checkSelfPermission(Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_GRANTED) {
                    callback.onSuccess();
                } else {
                    callback.onFail(544, "permission denied");
                }
            }
        };
    }

    public AbsStepCountTask<GetStepCountParam, IStepCountCallback> getStepCountTask() {
        return new AbsStepCountTask<GetStepCountParam, IStepCountCallback>() {
            private SensorManager sensorManager;
            private SensorEventListener listener;

            @Override
            public void exec(Activity activity, GetStepCountParam param, final IStepCountCallback callback) {
                sensorManager = activity == null ? null : (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
                Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
                if (sensor == null) {
                    callback.onFail(545, "step counter not available");
                    return;
                }
                listener = new SensorEventListener() {
                    @Override
                    public void onSensorChanged(SensorEvent event) {
                        sensorManager.unregisterListener(this);
                        callback.onSuccess((int) event.values[0]);
                    }

                    @Override
                    public void onAccuracyChanged(Sensor s, int accuracy) {
                    }
                };
                sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }

            @Override
            public void onDestroy() {
                if (sensorManager != null && listener != null) {
                    sensorManager.unregisterListener(listener);
                }
            }
        };
    }
}
