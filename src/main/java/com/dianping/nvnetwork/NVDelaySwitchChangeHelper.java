package com.dianping.nvnetwork;

public class NVDelaySwitchChangeHelper {
    /**
     * Volatile so that a write on one thread is seen by the others.
     */
    public static volatile Runnable pendingChange;
    public static volatile boolean tunnelClosed;
}
