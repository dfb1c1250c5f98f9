// Stands in for Cronet's network-quality listener.
package org.chromium.meituan.net;

import java.util.concurrent.Executor;

public abstract class n {
    private final Executor executor;

    public n(Executor executor) {
        this.executor = executor;
    }

    public Executor getExecutor() {
        return executor;
    }

    public abstract void onEffectiveConnectionTypeChanged(int type, int effectiveConnectionType);

    public abstract void onRTTOrThroughputEstimatesComputed(int httpRTTMs, int transportRTTMs, int downstreamThroughputKbps, int upstreamThroughputKbps);

    public abstract void onRttObservation(int async, long rttMs, int source);
}
