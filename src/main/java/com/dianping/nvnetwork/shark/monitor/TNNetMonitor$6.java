package com.dianping.nvnetwork.shark.monitor;

/**
 * Passes a long-link result code to the long-link result policy on the monitor executor.
 */
class TNNetMonitor$6 implements Runnable {
    public final TNNetMonitor monitor;
    public final int resultCode;

    @Override
    public final void run() {
        monitor.longLinkResultPolicy.recordResult(resultCode);
    }

    public TNNetMonitor$6(TNNetMonitor monitor, int resultCode) {
        this.monitor = monitor;
        this.resultCode = resultCode;
    }
}
