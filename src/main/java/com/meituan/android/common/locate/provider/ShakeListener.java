/*
 * Receives sensor events from the SensorRegistry for PreventShakingAppender and passes them to
 * every non-null DriftFilter in the shared listeners map. Gyroscope readings go out with channel
 * code 2 and the event's own values array. Accelerometer readings go out with code 0 and a new
 * three-element copy. Any exception during dispatch is swallowed, and the rest of that event is
 * dropped.
 */
package com.meituan.android.common.locate.provider;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

import com.meituan.android.common.locate.posdrift.DriftFilter;
import com.meituan.android.common.locate.sensor.SensorRegistry;

import java.util.Iterator;
import java.util.Map;

class ShakeListener implements SensorRegistry.SensorListener {
    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            // Holding the map's lock, which stop also takes before clearing it, keeps the set of
            // filters fixed for the whole pass over the entries.
            synchronized (PreventShakingAppender.listeners) {
                if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {  // 陀螺仪 data
                    // With no filters registered the event is dropped. Returning here also skips
                    // the accelerometer branch, which cannot match the same event anyway.
                    if (PreventShakingAppender.listeners == null || PreventShakingAppender.listeners.size() == 0) {
                        return;
                    }
                    Iterator iterator = PreventShakingAppender.listeners.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        DriftFilter filter = (DriftFilter) entry.getValue();
                        if (filter == null) {
                            continue;
                        }
                        // Every gyroscope filter receives the same values array from the event,
                        // not a copy.
                        filter.onSensorData(2, event.timestamp, event.values);
                    }
                }
                if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) { // 加速度计 data
                    if (PreventShakingAppender.listeners == null || PreventShakingAppender.listeners.size() == 0) {
                        return;
                    }
                    Iterator iterator = PreventShakingAppender.listeners.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        DriftFilter filter = (DriftFilter) entry.getValue();
                        if (filter == null) {
                            continue;
                        }
                        // Each filter gets its own copy of the first three values. An event with
                        // fewer than three values throws here, and the catch below drops the event
                        // for the remaining filters.
                        filter.onSensorData(0, event.timestamp, new float[]{event.values[0], event.values[1], event.values[2]});
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // 传感器精度变化事件
    }

    @Override
    public int getPriority() {
        return 257;
    }

    @Override
    public long getInterval() {
        // The interval is given as 1 * 1000. Its unit is decided by SensorRegistry.
        return 1 * 1000;
    }
}
