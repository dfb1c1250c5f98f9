// Stands in for the legacy locate SDK's pressure sensor reader (SDK class not in the first commit): keeps the host's last
// pressure reading for the fingerprint.
package com.meituan.android.common.locate.provider;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class PressureSensorProvider implements SensorEventListener {
    private static volatile PressureSensorProvider instance;
    private volatile float value = Float.NaN;

    private PressureSensorProvider(Context context) {
        SensorManager sm = context == null ? null : (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sm == null ? null : sm.getDefaultSensor(Sensor.TYPE_PRESSURE);
        if (sensor != null) {
            sm.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public static PressureSensorProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (PressureSensorProvider.class) {
                if (instance == null) {
                    instance = new PressureSensorProvider(context);
                }
            }
        }
        return instance;
    }

    /** Puts the last reading under "pressure"; nothing before the first one. */
    public void fillData(JSONObject obj) throws JSONException {
        if (!Float.isNaN(value)) {
            obj.put("pressure", value);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        value = event.values[0];
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /** fillData for a request body; a failure leaves the body without the reading. */
    public void addSensorInfo(JSONObject obj) {
        try {
            fillData(obj);
        } catch (JSONException ignored) {
        }
    }
}
