// Stand-in for the Metrics SDK's jank (laggy) monitor: holds the detector; nothing samples the main thread here.
package com.meituan.metrics.laggy;

import com.meituan.metrics.common.StateManager;

public class MetricsLaggyManager {
    static final MetricsLaggyManager INSTANCE = new MetricsLaggyManager();
    public final LaggyDetector laggyDetector = new LaggyDetector();

    public static MetricsLaggyManager getInstance() {
        return INSTANCE;
    }

    /** The main-thread stall detector; reads device state from the state manager. */
    public static class LaggyDetector {
        public volatile StateManager stateManager;
    }
}
