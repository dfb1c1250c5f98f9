// Stands in for Cronet's finished-request record, its timing metrics and its listener.
package org.chromium.meituan.net;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;

public abstract class RequestFinishedInfo {
    /** Told about each finished request on its executor. */
    public abstract static class Listener {
        private final Executor executor;

        /**
         * A null executor is kept here, while Cronet's Listener throws IllegalStateException for
         * it.
         */
        public Listener(Executor executor) {
            this.executor = executor;
        }

        public Executor getExecutor() {
            return executor;
        }

        public abstract void onRequestFinished(RequestFinishedInfo requestInfo);
    }

    /** A request's timing and connection facts. */
    public abstract static class Metrics {
        public abstract Date getRequestStart();

        public abstract Date getDnsStart();

        public abstract Date getDnsEnd();

        public abstract Date getConnectStart();

        public abstract Date getConnectEnd();

        public abstract Date getSslStart();

        public abstract Date getSslEnd();

        public abstract Date getSendingStart();

        public abstract Date getSendingEnd();

        public abstract Date getPushStart();

        public abstract Date getPushEnd();

        public abstract Date getResponseStart();

        public abstract Date getRequestEnd();

        public abstract boolean getSocketReused();

        public abstract Long getTtfbMs();

        public abstract Long getTotalTimeMs();

        public abstract Long getSentByteCount();

        public abstract Long getReceivedByteCount();

        public abstract String getRemoteIp();

        public abstract int getAlternateProtocolUsage();

        public abstract int getQuicEarlyDataReason();

        public abstract boolean getZeroRtt();

        public abstract boolean getTimeoutEnable();

        public abstract boolean getUseComplexConnect();

        public abstract int getConnectionTryNum();

        public abstract int getConnectionFailedNum();

        public abstract int getRequestSentTimes();

        public abstract int getSuccessConnectionIndex();

        public abstract int getRequestStep();

        public abstract int getProtocolType();

        public abstract int getTlsVersion();

        public abstract int getOcspRes();

        public abstract int getDnsLookupType();

        public abstract boolean getEnable0Rtt();

        public abstract int getTlsHandshakeType();

        public abstract List<String> getDnsIpList();

        public abstract String getHostName();
    }

    public abstract String getUrl();

    public abstract Collection<Object> getAnnotations();

    public abstract Metrics getMetrics();

    public abstract int getFinishedReason();

    public abstract UrlResponseInfo getResponseInfo();

    public abstract CronetException getException();

    public abstract int getTransportRttMs();

    public abstract int getHttpRttMs();

    public abstract int getDownstreamThroughputKbps();

    public abstract int getConnectionType();

    public abstract int getNetStatus();
}
