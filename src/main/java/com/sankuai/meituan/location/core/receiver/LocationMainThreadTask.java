/*
 * Runnable posted to the main thread by LocationServiceStatusReceiver; when it runs, it either
 * registers the receiver (mode 0) or unregisters it (any other mode).
 */
package com.sankuai.meituan.location.core.receiver;

public final class LocationMainThreadTask implements Runnable {

    public final int mode;
    public final LocationServiceStatusReceiver receiver;

    public LocationMainThreadTask(LocationServiceStatusReceiver receiver, int mode) {
        this.mode = mode;
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                LocationServiceStatusReceiver.runRegisterReceiver(this.receiver);
                return;
            // Every mode other than 0 lands here, so mode 1 and any unexpected value both
            // unregister.
            default:
                LocationServiceStatusReceiver.runUnregisterReceiver(this.receiver);
                return;
        }
    }

}
