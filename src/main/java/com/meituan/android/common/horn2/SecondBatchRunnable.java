/*
 * Runnable that queues onSecondBatch on the controller's service executor, reports any Throwable
 * from it, and then starts the one-minute poll through schedulePoll.
 */
package com.meituan.android.common.horn2;

class SecondBatchRunnable implements Runnable {

    public final TimerController controller;

    public SecondBatchRunnable(TimerController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    controller.listener.onSecondBatch();
                } catch (Throwable throwable) {
                    controller.reporter.reportError(throwable);
                } finally {
                    // Placed in finally so polling is scheduled even when the listener throws;
                    // each run of this runnable schedules one more periodic task.
                    TimerController.schedulePoll(controller);
                }
            }
        });
    }
}
