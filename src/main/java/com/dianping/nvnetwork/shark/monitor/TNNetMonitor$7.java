package com.dianping.nvnetwork.shark.monitor;

/**
 * Passes a short-link result code, together with its URL, to the short-link result policy.
 */
class TNNetMonitor$7 implements Runnable {

    public final TNNetMonitor monitor;
    public final int resultCode;
    public final String url;

    public TNNetMonitor$7(TNNetMonitor monitor, int resultCode, String url) {
        this.monitor = monitor;
        this.resultCode = resultCode;
        this.url = url;
    }

    @Override
    public final void run() {
        monitor.shortLinkResultPolicy.recordResult(resultCode, url);
    }
}
