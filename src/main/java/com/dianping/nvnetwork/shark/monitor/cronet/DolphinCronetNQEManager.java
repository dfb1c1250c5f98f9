/*
 * Process-wide holder of two NetStatusMetrics objects, each paired with its own lock object. The
 * holder-class idiom has the JVM create the instance lazily and only once, on the first
 * getInstance call.
 */
package com.dianping.nvnetwork.shark.monitor.cronet;

import com.dianping.nvnetwork.shark.monitor.NetStatusMetrics;

public class DolphinCronetNQEManager {

    public static DolphinCronetNQEManager getInstance() {
        return CronetNQEManagerHolder.INSTANCE;
    }

    /**
     * Nothing in this class acquires metricsLock or metricsLockV2; they exist for callers to
     * synchronize on.
     */
    public final Object metricsLock = new Object();

    public final Object metricsLockV2 = new Object();

    public final NetStatusMetrics metrics = new NetStatusMetrics();

    public final NetStatusMetrics metricsV2 = new NetStatusMetrics();

    public static class CronetNQEManagerHolder {
        public static final DolphinCronetNQEManager INSTANCE = new DolphinCronetNQEManager();
    }
}
