/*
 * Runnable that does no listener work itself: it queues onFirstBatch on the controller's
 * single-thread service executor. Any Throwable from the listener is sent to the controller's
 * reporter instead of escaping.
 */
package com.meituan.android.common.horn2;

class FirstBatchRunnable implements Runnable {

    public final TimerController controller;

    public FirstBatchRunnable(TimerController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // Only enqueues, so the thread that runs this returns at once, while listener work waits
        // its turn behind other service tasks.
        controller.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    controller.listener.onFirstBatch();
                } catch (Throwable throwable) {
                    controller.reporter.reportError(throwable);
                }
            }
        });
    }
}
