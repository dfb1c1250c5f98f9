/*
 * Sorts traffic listeners into typed lists so callers can reach only those that implement a given
 * callback interface. The shared instance holds six copy-on-write lists, which can be iterated
 * while other threads add to them. addListener is the only code here that writes to the lists. It
 * fills the five typed lists, each by its own instanceof test.
 */
package com.meituan.metrics.traffic.listener;

import java.util.concurrent.CopyOnWriteArrayList;

public class TrafficListenerProxy {
    public final CopyOnWriteArrayList<MetricsTrafficListener> allListeners;
    public final CopyOnWriteArrayList<OnTrafficInterceptedListener> interceptedListeners;
    public final CopyOnWriteArrayList<MetricsNetworkInterceptor> networkInterceptors;
    public final CopyOnWriteArrayList<OnTraceReportListener> traceReportListeners;
    public final CopyOnWriteArrayList<ITrafficInterceptedListener> trafficInterceptedListeners;
    public final CopyOnWriteArrayList<ISysTrafficListener> sysTrafficListeners;
    /**
     * Shared instance built when the class loads; the public constructor still allows separate
     * instances with their own lists.
     */
    public static final TrafficListenerProxy instance = new TrafficListenerProxy();

    public TrafficListenerProxy() {
        this.allListeners = new CopyOnWriteArrayList<MetricsTrafficListener>();
        this.interceptedListeners = new CopyOnWriteArrayList<OnTrafficInterceptedListener>();
        this.networkInterceptors = new CopyOnWriteArrayList<MetricsNetworkInterceptor>();
        this.traceReportListeners = new CopyOnWriteArrayList<OnTraceReportListener>();
        this.trafficInterceptedListeners = new CopyOnWriteArrayList<ITrafficInterceptedListener>();
        this.sysTrafficListeners = new CopyOnWriteArrayList<ISysTrafficListener>();
    }

    /**
     * The five checks are independent, so an object implementing three of the interfaces lands in
     * three lists. Nothing removes duplicates, so adding the same listener twice puts it in each
     * matching list twice. A null argument fails every instanceof test and is silently ignored.
     */
    public final void addListener(final MetricsTrafficListener metricsTrafficListener) {
        if (metricsTrafficListener instanceof OnTrafficInterceptedListener) {
            this.interceptedListeners.add((OnTrafficInterceptedListener)metricsTrafficListener);
        }
        if (metricsTrafficListener instanceof MetricsNetworkInterceptor) {
            this.networkInterceptors.add((MetricsNetworkInterceptor)metricsTrafficListener);
        }
        if (metricsTrafficListener instanceof OnTraceReportListener) {
            this.traceReportListeners.add((OnTraceReportListener)metricsTrafficListener);
        }
        if (metricsTrafficListener instanceof ITrafficInterceptedListener) {
            this.trafficInterceptedListeners.add((ITrafficInterceptedListener)metricsTrafficListener);
        }
        if (metricsTrafficListener instanceof ISysTrafficListener) {
            this.sysTrafficListeners.add((ISysTrafficListener)metricsTrafficListener);
        }
    }

}
