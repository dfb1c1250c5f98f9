/*
 * Holds what each sensor module shares: the application context, the sensor manager it reads from,
 * its key, and an active flag that DeviceModule sets from the host lifecycle.
 */
package com.meituan.msi.api.device;

import android.content.Context;

import com.meituan.android.privacy.interfaces.MtSensorManager;

public class BaseSensorModule {

    //Context，避免内存泄漏，使用getApplicationContext
    public Context appContext;

    //是否处于活跃状态，随宿主 onResume/onPause 同步
    public boolean active = false;

    public MtSensorManager sensorManager;

    public String sensorKey;

    public BaseSensorModule(Context context, MtSensorManager sensorManager, String key) {
        this.appContext = context.getApplicationContext();
        this.sensorManager = sensorManager;
        sensorKey = key;
    }

    /**
     * Empty here; DeviceModule.onDestroy calls it on each cached module just before the cache is
     * cleared.
     */
    public void release() {

    }
}
