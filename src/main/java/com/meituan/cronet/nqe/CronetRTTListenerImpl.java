/*
 * Passes the executor to the superclass n and forwards two of its callbacks to a b_2 listener,
 * dropping some arguments and ignoring RTT observations.
 */
package com.meituan.cronet.nqe;

import java.util.concurrent.Executor;

import org.chromium.meituan.net.meituan.MTRequestMetricsReportAdaptor;
import org.chromium.meituan.net.n;

public class CronetRTTListenerImpl extends n {

    public MTRequestMetricsReportAdaptor.b_2 listener;

    public CronetRTTListenerImpl(Executor executor, MTRequestMetricsReportAdaptor.b_2 listener) {
        super(executor);
        this.listener = listener;
    }

    @Override
    public final void onEffectiveConnectionTypeChanged(int type, int effectiveConnectionType) {
        // The first int argument is discarded; only the effective connection type reaches the
        // listener.
        this.listener.nqeStatusUpdate(effectiveConnectionType);
    }

    @Override
    public final void onRTTOrThroughputEstimatesComputed(int httpRTTMs, int transportRTTMs, int downstreamThroughputKbps,
                                                   int upstreamThroughputKbps) {
        // Upstream throughput is dropped; only the HTTP RTT, the transport RTT and the downstream
        // throughput are forwarded.
        this.listener.nqeInfoUpdate(httpRTTMs, transportRTTMs, downstreamThroughputKbps);
    }

    /**
     * Intentionally empty, so individual RTT observations never reach the listener.
     */
    @Override
    public final void onRttObservation(int async, long rttMs, int source) {
    }
}
