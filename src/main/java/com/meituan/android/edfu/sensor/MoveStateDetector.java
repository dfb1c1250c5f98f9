/*
 * Holds only a nested callback interface that reports an integer phone state.
 */
package com.meituan.android.edfu.sensor;

public class MoveStateDetector {
   
    public interface IStableListener {
        void onPhoneState(int state);
    }
}
