/*
 * Declares one callback, onTimerFinish, for implementers to run when a timer finishes.
 */
package com.meituan.android.cashier.fragment;

public interface TimerCallbacks {
    void onTimerFinish();
}
