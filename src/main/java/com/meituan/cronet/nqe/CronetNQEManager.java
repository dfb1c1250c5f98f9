/*
 * Keeps one shared network-quality manager whose two listeners copy RTT, throughput and
 * effective-connection-type updates into DolphinCronetNQEManager's metrics whenever
 * MediaNetStatusProvider is enabled. createRttListener wraps its listener in a
 * CronetRTTListenerImpl that runs on this manager's single-thread scheduler, while
 * registerNqeListener makes the N call and then stores its listener in the static
 * MTRequestMetricsReportAdaptor.b field. The two listeners have the same body and differ only in
 * the nativeEngine constant. That constant picks metricsV2 with metricsLockV2 or metrics with
 * metricsLock, and decides whether this object's own fields are written under the
 * CronetNQEManager.class monitor. Status updates take the DolphinCronetNQEManager monitor before
 * the metrics lock, but info updates take only the metrics lock.
 */
package com.meituan.cronet.nqe;

import J.N;

import com.dianping.nvnetwork.shark.monitor.NetStatusMetrics;
import com.dianping.nvnetwork.shark.monitor.cronet.DolphinCronetNQEManager;
import com.dianping.nvnetwork.shark.monitor.media.MediaNetStatusProvider;
import com.dianping.nvnetwork.shark.monitor.util.NetMonitorLog;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ScheduledExecutorService;

import org.chromium.meituan.net.meituan.MTRequestMetricsReportAdaptor;

public class CronetNQEManager {

    /**
     * The JVM creates the instance the first time the holder class is initialized, which normally
     * happens on the first getInstance call, so no explicit locking is needed to keep it single.
     */
    public static class CronetNQEManagerHolder {
        public static final CronetNQEManager instance = new CronetNQEManager();
    }

    public static CronetNQEManager getInstance() {
        return CronetNQEManagerHolder.instance;
    }

    /**
     * The only thread of this executor is handed to CronetRTTListenerImpl's superclass constructor
     * by createRttListener, so every listener built there shares it.
     */
    public final ScheduledExecutorService scheduler = Jarvis.newSingleThreadScheduledExecutor("cronet\u2014nqe-thread");
    /**
     * Stays 0 until the native listener reports a status, and is written only under the
     * CronetNQEManager.class monitor.
     */
    public int effectiveConnectionType = 0;

    /**
     * The three values stay -1 until the first native info update, and they are then replaced
     * together under the CronetNQEManager.class monitor, so a reader that wants them as one set
     * must hold that same monitor.
     */
    public int httpRtt = -1;
    public int transportRtt = -1;
    public int throughput = -1;

    /**
     * Non-native listener. Because nativeEngine is false, it never touches this manager's fields
     * and writes only manager.metrics under manager.metricsLock.
     */
    public final CronetRTTListenerImpl createRttListener() {
        MTRequestMetricsReportAdaptor.b_2 rttListener = new MTRequestMetricsReportAdaptor.b_2() {
            // A constant flag, so every branch on it below always takes the same path for this
            // listener.
            private final boolean nativeEngine = false;

            @Override
            public void nqeInfoUpdate(int httpRttMs, int transportRttMs, int downstreamThroughputKbps) {
                if (nativeEngine) {
                    synchronized (CronetNQEManager.class) {
                        httpRtt = httpRttMs;
                        transportRtt = transportRttMs;
                        CronetNQEManager.this.throughput = downstreamThroughputKbps;
                    }
                }
                DolphinCronetNQEManager manager = DolphinCronetNQEManager.getInstance();
                if (MediaNetStatusProvider.getInstance().isEnabled()) {
                    NetMonitorLog.log("updateCronetTransportRtt: " + transportRttMs + ";httpRtt:  " + httpRttMs
                            + ";throughput\uff1a " + downstreamThroughputKbps + " nativeEngine: " + nativeEngine);
                    // The lock and the metrics object come from the same flag, so each lock only
                    // ever guards the object paired with it.
                    Object lock = nativeEngine ? manager.metricsLockV2 : manager.metricsLock;
                    synchronized (lock) {
                        NetStatusMetrics metrics = nativeEngine ? manager.metricsV2 : manager.metrics;
                        // Each field is overwritten only when it differs, and evaluate is told
                        // which ones changed. For example, tcpRtt 80→80 and httpRtt 120→150 give
                        // tcpRttChanged false and httpRttChanged true.
                        boolean tcpRttChanged = false;
                        if (metrics.tcpRtt != transportRttMs) {
                            metrics.tcpRtt = transportRttMs;
                            tcpRttChanged = true;
                        }
                        boolean httpRttChanged = false;
                        if (metrics.httpRtt != httpRttMs) {
                            metrics.httpRtt = httpRttMs;
                            httpRttChanged = true;
                        }
                        boolean throughputChanged = false;
                        if (metrics.throughPut != downstreamThroughputKbps) {
                            metrics.throughPut = downstreamThroughputKbps;
                            throughputChanged = true;
                        }
                        // Called even when all three flags are false, and called while the metrics
                        // lock is still held.
                        MediaNetStatusProvider.getInstance().evaluate(httpRttChanged, tcpRttChanged,
                                throughputChanged, metrics);
                    }
                }
            }

            @Override
            public void nqeStatusUpdate(int nqeEffectiveConnectionType) {
                if (nativeEngine) {
                    synchronized (CronetNQEManager.class) {
                        effectiveConnectionType = nqeEffectiveConnectionType;
                    }
                }
                DolphinCronetNQEManager manager = DolphinCronetNQEManager.getInstance();
                // Taken before any lock is acquired, so waiting on the locks does not move the
                // recorded time.
                double timestamp = System.currentTimeMillis();
                // Lock order is manager monitor first and metrics lock second. Code that takes
                // both locks elsewhere must use the same order to avoid deadlock.
                synchronized (manager) {
                    if (MediaNetStatusProvider.getInstance().isEnabled()) {
                        NetMonitorLog.log("updateCronetNetStatus: " + nqeEffectiveConnectionType + " " + timestamp
                                + ":  " + timestamp + " nativeEngine: " + nativeEngine);
                        Object lock = nativeEngine ? manager.metricsLockV2 : manager.metricsLock;
                        synchronized (lock) {
                            NetStatusMetrics metrics = nativeEngine ? manager.metricsV2 : manager.metrics;
                            // netStatus and timestamp are written together with no change check,
                            // so a reader holding the same lock sees them as a matched pair.
                            metrics.netStatus = nqeEffectiveConnectionType;
                            metrics.timestamp = timestamp;
                        }
                    }
                }
            }
        };
        // The adapter receives the scheduler together with the listener; the listener itself does
        // no thread switching.
        return new CronetRTTListenerImpl(this.scheduler, rttListener);
    }

    /**
     * Native listener. nativeEngine is true, so each update is stored both in this manager's
     * fields and in manager.metricsV2 under manager.metricsLockV2.
     */
    public final void registerNqeListener() {
        MTRequestMetricsReportAdaptor.b_2 rttListener = new MTRequestMetricsReportAdaptor.b_2() {
            private final boolean nativeEngine = true;
            @Override
            public void nqeInfoUpdate(int httpRttMs, int transportRttMs, int downstreamThroughputKbps) {
                // Always true here, so each info update refreshes this manager's httpRtt,
                // transportRtt and throughput as well as metricsV2.
                if (nativeEngine) {
                    synchronized (CronetNQEManager.class) {
                        httpRtt = httpRttMs;
                        transportRtt = transportRttMs;
                        CronetNQEManager.this.throughput = downstreamThroughputKbps;
                    }
                }
                DolphinCronetNQEManager manager = DolphinCronetNQEManager.getInstance();
                if (MediaNetStatusProvider.getInstance().isEnabled()) {
                    NetMonitorLog.log("updateCronetTransportRtt: " + transportRttMs + ";httpRtt:  " + httpRttMs
                            + ";throughput\uff1a " + downstreamThroughputKbps + " nativeEngine: " + nativeEngine);
                    Object lock = nativeEngine ? manager.metricsLockV2 : manager.metricsLock;
                    synchronized (lock) {
                        NetStatusMetrics metrics = nativeEngine ? manager.metricsV2 : manager.metrics;
                        boolean tcpRttChanged = false;
                        if (metrics.tcpRtt != transportRttMs) {
                            metrics.tcpRtt = transportRttMs;
                            tcpRttChanged = true;
                        }
                        boolean httpRttChanged = false;
                        if (metrics.httpRtt != httpRttMs) {
                            metrics.httpRtt = httpRttMs;
                            httpRttChanged = true;
                        }
                        boolean throughputChanged = false;
                        if (metrics.throughPut != downstreamThroughputKbps) {
                            metrics.throughPut = downstreamThroughputKbps;
                            throughputChanged = true;
                        }
                        MediaNetStatusProvider.getInstance().evaluate(httpRttChanged, tcpRttChanged,
                                throughputChanged, metrics);
                    }
                }
            }

            @Override
            public void nqeStatusUpdate(int nqeEffectiveConnectionType) {
                // Always true here, so effectiveConnectionType tracks every status update that
                // this listener receives.
                if (nativeEngine) {
                    synchronized (CronetNQEManager.class) {
                        effectiveConnectionType = nqeEffectiveConnectionType;
                    }
                }
                DolphinCronetNQEManager manager = DolphinCronetNQEManager.getInstance();
                double timestamp = System.currentTimeMillis();
                // The same manager-then-metricsLockV2 order as the non-native status path.
                synchronized (manager) {
                    if (MediaNetStatusProvider.getInstance().isEnabled()) {
                        NetMonitorLog.log("updateCronetNetStatus: " + nqeEffectiveConnectionType + " " + timestamp
                                + ":  " + timestamp + " nativeEngine: " + nativeEngine);
                        Object lock = nativeEngine ? manager.metricsLockV2 : manager.metricsLock;
                        synchronized (lock) {
                            NetStatusMetrics metrics = nativeEngine ? manager.metricsV2 : manager.metrics;
                            metrics.netStatus = nqeEffectiveConnectionType;
                            metrics.timestamp = timestamp;
                        }
                    }
                }
            }
        };

        // The N call is made before the listener is published in the static field.
        N.MMR4B28u();
        // A static assignment, so calling this method again replaces the listener stored earlier.
        MTRequestMetricsReportAdaptor.b = rttListener;
    }
}
