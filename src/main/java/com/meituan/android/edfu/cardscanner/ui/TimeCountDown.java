package com.meituan.android.edfu.cardscanner.ui;

import android.os.CountDownTimer;

/**
 * Forwards CountDownTimer callbacks to the listener, and onFinish is reported as onTimeOut. Both
 * callbacks do nothing while the listener is null. The listener can be replaced through the public
 * field.
 */
public class TimeCountDown extends CountDownTimer {
    public TimeCountDownListener listener;

    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public TimeCountDown(long millisInFuture, long countDownInterval, TimeCountDownListener listener) {
        super(millisInFuture, countDownInterval);
        this.listener = listener;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        if (listener != null) {
            listener.onTick(millisUntilFinished);
        }
    }

    @Override
    public final void onFinish() {
        if (listener != null) {
            listener.onTimeOut();
        }
    }


    public interface TimeCountDownListener {
        void onTick(long millisUntilFinished);

        void onTimeOut();

    }
}
