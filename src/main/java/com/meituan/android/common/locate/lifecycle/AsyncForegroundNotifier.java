/*
 * Runnable queued on the bus executor when the first activity starts. It runs the async foreground
 * callbacks off the UI thread, after the UI foreground callbacks, logging failures and continuing.
 */
package com.meituan.android.common.locate.lifecycle;

import com.meituan.android.common.locate.platform.logs.LocateLogger;

/**
 * Notifies callbacks on an async, non-UI thread
 */
class AsyncForegroundNotifier implements Runnable {
    public final LocateBus bus;

    public AsyncForegroundNotifier(LocateBus bus) {
        this.bus = bus;
    }

    @Override
    public final void run() {
        LocateLogger.log("LocateBus notifyAsyncForeground", 2);
        for (LocateBus.ForegroundCallback callback : bus.asyncForegroundCallbacks) {
            try {
                callback.invoke();
            } catch (Throwable t) {
                LocateLogger.log("LocateBus notifyAsyncForeground failed: " + t.getMessage(), 2);
            }
        }
    }
}
