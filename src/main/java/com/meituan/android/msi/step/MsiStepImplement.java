/*
 * Tracks one live step-count session. The constructor builds a privacy-checked sensor manager and
 * starts a looper on a serialized executor thread. StepApi registers this object as the
 * step-counter listener with that looper's handler. Each reading is turned into steps since the
 * first reading and dispatched as userStepCountChangeEvent. stop unregisters the listener and
 * quits the looper, and the stopped flag keeps a late-starting looper task from running after
 * stop.
 */
package com.meituan.android.msi.step;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.os.Looper;

import com.meituan.android.privacy.interfaces.MtSensorManager;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.msi.ApiPortalGlobalEnv;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.dispather.IMsiDispatcher;
import com.meituan.msi.util.MSIExecutors;

class MsiStepImplement implements SensorEventListener {
    public final MsiContext context;
    public final MtSensorManager sensorManager;
    public final IMsiDispatcher dispatcher;
    public Handler handler;
    public Sensor stepSensor;
    public Looper looper;
    /**
     * Volatile, and StepApi checks it under this object's lock so that a repeated start does not
     * register twice.
     */
    public volatile boolean listening = false;
    public int baseStep = 0;
    private boolean baseStepTaken = false;
    private boolean stopped = false;

    public MsiStepImplement(String privacyToken, MsiContext context) {
        sensorManager = Privacy.createSensorManager(ApiPortalGlobalEnv.context, privacyToken);
        this.context = context;
        dispatcher = context.getMsiDispatcher();

        // Looper.loop blocks this executor task until stop calls quitSafely, so the thread stays
        // busy for the session's life.
        MSIExecutors.Serialized.a(new Runnable() {
            @Override
            public void run() {
                synchronized (MsiStepImplement.this) {
                    if (stopped) {
                        return;
                    }
                    Looper.prepare();
                    looper = Looper.myLooper();
                    handler = new Handler(looper);
                }
                // Runs outside the lock so that stop can acquire the lock while the loop is
                // running.
                Looper.loop();
            }
        });
    }

    public synchronized void stop() {
        stopped = true;
        if (sensorManager != null) {
            sensorManager.unregisterListener(this, stepSensor);
            listening = false;
        }
        if (looper != null) {
            // quitSafely lets messages that are already due finish, then Looper.loop returns and
            // the executor task ends.
            looper.quitSafely();
            looper = null;
            handler = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event == null || event.sensor == null || event.sensor.getType() != Sensor.TYPE_STEP_COUNTER) {
            return;
        }
        UserStepCountChangeInfo info = new UserStepCountChangeInfo();
        info.timestamp = System.currentTimeMillis();
        // TYPE_STEP_COUNTER gives the total since reboot as a float. Until a baseline is taken,
        // the first reading becomes the baseline and reports 0. For example,
        // readings of 5230 then 5242 report 0 then 12.
        int tempStep = (int) event.values[0];
        // baseStepTaken is never cleared here, so the baseline stays fixed for this object's life.
        if (!baseStepTaken) {
            baseStep = tempStep;
            baseStepTaken = true;
        }
        info.step = tempStep - baseStep;
        dispatcher.dispatchEvent(
                "userStepCountChangeEvent",
                info
        );
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
