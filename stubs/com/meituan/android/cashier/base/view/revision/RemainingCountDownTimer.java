// Stands in for the cashier's order countdown: counts down the remaining seconds and calls back at zero.
package com.meituan.android.cashier.base.view.revision;

import android.os.CountDownTimer;

public class RemainingCountDownTimer extends CountDownTimer {
    public final ITimerFinishCallback callback;

    public RemainingCountDownTimer(long millisInFuture, ITimerFinishCallback callback) {
        super(millisInFuture, 1000);
        this.callback = callback;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (callback != null) {
            callback.onFinishDeal();
        }
    }

    public interface ITimerFinishCallback {
        void onFinishDeal();
    }
}
