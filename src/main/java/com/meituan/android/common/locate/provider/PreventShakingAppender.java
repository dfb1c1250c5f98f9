/*
 * Owns one ShakeListener and registers it with the SensorRegistry in start and unregisters it in
 * stop. While registered, gyroscope and accelerometer events reach the DriftFilter values held in
 * the static listeners map. stop also empties that map while holding its lock, the same monitor
 * ShakeListener holds while iterating, so a clear never overlaps a dispatch. getInstance lazily
 * creates one shared instance with double-checked locking.
 */
package com.meituan.android.common.locate.provider;

import com.meituan.android.common.locate.sensor.SensorRegistry;
import com.meituan.android.common.locate.util.BaseAppender;

import java.util.concurrent.ConcurrentHashMap;

public class PreventShakingAppender extends BaseAppender {

    public PreventShakingAppender() {
        // Each appender has its own listener object, so stop unregisters only the listener that
        // start registered on the same instance.
        sensorListener = new ShakeListener();
    }

    // 保存各DriftFilter
    public static volatile ConcurrentHashMap listeners = new ConcurrentHashMap();
    public static volatile PreventShakingAppender instance = null;
    public SensorRegistry.SensorListener sensorListener;

    public static PreventShakingAppender getInstance() {
        if (instance == null) {
            synchronized (PreventShakingAppender.class) {
                if (instance == null) {
                    instance = new PreventShakingAppender();
                }
            }
        }
        return instance;
    }

    @Override
    public String getAppenderName() {
        return "PreventShakingAppender";
    }

    @Override
    public void stop() {
        // 停止采集数据
        SensorRegistry.getInstance(AppContextProvider.getContext()).unregisterListener(sensorListener);
        synchronized (listeners) {
            if (listeners != null) {
                listeners.clear();
            }
        }
    }

    @Override
    public void start() {
        //开始采集传感器数据
        SensorRegistry.getInstance(AppContextProvider.getContext()).registerListener(sensorListener);
    }
}
