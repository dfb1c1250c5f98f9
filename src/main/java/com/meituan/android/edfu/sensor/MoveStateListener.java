/*
 * Implements the move-event listener. A phone state change throws a NullPointerException whether
 * or not the state is 101, and sensor and step-count updates are ignored.
 */
package com.meituan.android.edfu.sensor;

class MoveStateListener implements MoveDetector.MoveEventListener {

    @Override
    public final void onPhoneStateChange(int state) {
        if (state == 101) {
            throw null;
        }
        throw null;
    }

    @Override
    public final void onChangeSensor(float sensorValue) {

    }

    @Override
    public final void onChangeStepCounter(int value) {

    }


    MoveStateListener() {
    }
}
