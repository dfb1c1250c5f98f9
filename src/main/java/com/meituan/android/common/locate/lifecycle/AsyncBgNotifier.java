/*
 * Runnable queued on the bus executor when the last activity stops. It runs each async background
 * callback in queue order, logging and continuing past any that throw.
 */
package com.meituan.android.common.locate.lifecycle;

import com.meituan.android.common.locate.platform.logs.LocateLogger;

/**
 * Notifies callbacks on a background thread
 */
class AsyncBgNotifier implements Runnable {
    public final LocateBus bus;

    public AsyncBgNotifier(LocateBus bus) {
        this.bus = bus;
    }

    @Override
    public final void run() {
        LocateLogger.log("LocateBus notifyPostAsyncBg", 2);
        for (LocateBus.BackgroundCallback callback : bus.postAsyncBgCallbacks) {
            try {
                callback.invoke();
            } catch (Throwable t) {
                LocateLogger.log("LocateBus notifyPostAsyncBg failed: " + t.getMessage(), 2);
            }
        }
    }
}
