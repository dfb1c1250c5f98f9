// Stands in for the legacy locate SDK's light sensor reader (SDK class not in the first commit): keeps the host's last
// light reading for the fingerprint.
package com.meituan.android.common.locate.provider;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class LightSensorProvider implements SensorEventListener {
    private static volatile LightSensorProvider instance;
    private volatile float value = Float.NaN;

    private LightSensorProvider(Context context) {
        SensorManager sm = context == null ? null : (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sm == null ? null : sm.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (sensor != null) {
            sm.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public static LightSensorProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (LightSensorProvider.class) {
                if (instance == null) {
                    instance = new LightSensorProvider(context);
                }
            }
        }
        return instance;
    }

    /** Puts the last reading under "light"; nothing before the first one. */
    public void fillData(JSONObject obj) throws JSONException {
        if (!Float.isNaN(value)) {
            obj.put("light", value);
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
