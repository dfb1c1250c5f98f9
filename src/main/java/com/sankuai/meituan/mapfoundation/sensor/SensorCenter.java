/*
 * Keeps a sensor manager obtained from the privacy layer for a given token, storing the token
 * alongside it.
 */
package com.sankuai.meituan.mapfoundation.sensor;

import android.content.Context;
import android.util.Log;

import com.meituan.android.privacy.interfaces.MtSensorManager;
import com.meituan.android.privacy.interfaces.Privacy;

public class SensorCenter {

    public String token;

    public MtSensorManager sensorManager;

    public SensorCenter(Context context, String token) {
        // A null context returns early and leaves both token and sensorManager null.
        if (context == null) {
            return;
        }
        this.token = token;

        sensorManager = Privacy.createSensorManager(context, this.token);
        // A null manager is only logged, so callers must still check sensorManager for null.
        if (sensorManager == null) {
            Log.w("map-foundation", "SensorCenter cannot get MTSensorManager with context:" + context + ", token:" + this.token);
        }
    }
}
