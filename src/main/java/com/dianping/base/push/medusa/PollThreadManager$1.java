package com.dianping.base.push.medusa;

class PollThreadManager$1 implements Runnable {
    public final long delayMillis;
    public final PollThreadManager manager;

    public PollThreadManager$1(PollThreadManager manager) {
        this.manager = manager;
        // 180000 ms is a three-minute delay.
        this.delayMillis = 180000L;
    }

    @Override
    public final void run() {
        PollThreadManager.HandlerCallback callback = this.manager.callback;

        // Callback is nullable, so the event is dropped when none is set.
        if (callback != null) {
            callback.onEvent(1, delayMillis);
        }

    }
}
