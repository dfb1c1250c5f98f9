// Stands in for the pay SDK's countdown callback of the SMS resend timer.
package com.meituan.android.pay.utils;

public interface PayCallbacks {
    void onTimerTick(long millisUntilFinished);
}
