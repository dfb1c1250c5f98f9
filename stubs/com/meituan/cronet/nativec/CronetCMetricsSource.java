// Stands in for the native Cronet layer's metrics record (timings and connection facts of one request).
package com.meituan.cronet.nativec;

import java.util.Date;
import java.util.List;

public class CronetCMetricsSource {
    public static class Metrics {
        public Date requestStart;
        public Date dnsStart;
        public Date dnsEnd;
        public Date connectStart;
        public Date connectEnd;
        public Date sslStart;
        public Date sslEnd;
        public Date sendingStart;
        public Date sendingEnd;
        public Date pushStart;
        public Date pushEnd;
        public Date responseStart;
        public Date requestEnd;
        public boolean socketReused;
        public Long sentByteCount;
        public Long receivedByteCount;
        public String remoteIp;
        public Long ttfbMs;
        public Long totalTimeMs;
        public boolean zeroRtt;
        public int alternateProtocolUsage;
        public boolean useComplexConnect;
        public int connectionTryNum;
        public int connectionFailedNum;
        public int requestSentTimes;
        public int successConnectionIndex;
        public int requestStep;
        public int protocolType;
        public int tlsVersion;
        public int ocspRes;
        public int dnsLookupType;
        public boolean enable0Rtt;
        public int tlsHandshakeType;
        public String hostName;
        public List<String> dnsIpList;

        public Date getRequestStart() {
            return requestStart;
        }

        public Date getDnsStart() {
            return dnsStart;
        }

        public Date getDnsEnd() {
            return dnsEnd;
        }

        public Date getConnectStart() {
            return connectStart;
        }

        public Date getConnectEnd() {
            return connectEnd;
        }

        public Date getSslStart() {
            return sslStart;
        }

        public Date getSslEnd() {
            return sslEnd;
        }

        public Date getSendingStart() {
            return sendingStart;
        }

        public Date getSendingEnd() {
            return sendingEnd;
        }

        public Date getPushStart() {
            return pushStart;
        }

        public Date getPushEnd() {
            return pushEnd;
        }

        public Date getResponseStart() {
            return responseStart;
        }

        public Date getRequestEnd() {
            return requestEnd;
        }

        public boolean getZeroRtt() {
            return zeroRtt;
        }
    }
}
