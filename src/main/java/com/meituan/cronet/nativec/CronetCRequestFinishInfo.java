/*
 * Builds a finished-request report, with URL, finish reason, error codes, timing metrics and
 * response details, in the shape the RequestFinishedInfo API expects. There are three ways to fill
 * it: start empty with a URL and use setters, wrap metrics and response objects that already
 * exist, or parse string maps of track info and headers. When parsing a map, each field is read
 * from a named key, and a parse failure is printed and leaves the remaining fields at their
 * defaults. The nested CronetCMetricx holds timings and connection counters, and
 * CronetCURLResponseInfo holds status, URL chain and headers. The network-quality getters read
 * shared values from CronetNQEManager under a lock on its class, and only when the config flag
 * enables that reporting.
 */
package com.meituan.cronet.nativec;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.meituan.cronet.config.CronetConfig;
import com.meituan.cronet.nqe.CronetNQEManager;
import com.meituan.cronet.util.CronetUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.chromium.meituan.net.CronetException;
import org.chromium.meituan.net.RequestFinishedInfo;
import org.chromium.meituan.net.UrlResponseInfo;
import org.chromium.meituan.net.impl.UrlResponseInfoImpl;

public class CronetCRequestFinishInfo extends RequestFinishedInfo {

    /**
     * Request URL. setUrl keeps it in step with the response info's URL, and the map constructor
     * reads it from the "url" key.
     */
    private String mUrl;
    /**
     * Error code, internal error code and message stay 0, 0 and null unless the map constructor
     * parses them or setError overwrites them.
     */
    private int mErrorCode;
    private int mInternalErrorCode;
    private String mErrorMessage;
    /**
     * Parsed from "request_finish_reason" and left at 0 when the key is missing or its value is
     * not a number.
     */
    private int mFinishReason;
    private final CronetCMetricx mMetrics;
    /**
     * Only the map constructor assigns this, so the other two constructors leave it null and
     * getExtraInfo then returns null.
     */
    public Map<String, String> mExtraInfo;
    /**
     * Both this and mMetrics are final, so a report always keeps the same metrics and response
     * objects, and callers change them through their setters.
     */
    private final CronetCURLResponseInfo mResponseInfo;

    /**
     * Creates empty metrics and response info and copies the URL into the response info, so getUrl
     * and getResponseInfo().getUrl() agree from the start.
     */
    public CronetCRequestFinishInfo(String url) {
        mUrl = url;
        mMetrics = new CronetCMetricx();
        mResponseInfo = new CronetCURLResponseInfo();
        mResponseInfo.setUrl(url);
    }

    /**
     * Uses the given objects as they are, without copying the URL into the response info. The two
     * URLs can therefore differ until setUrl is called. Passing null makes getMetrics or
     * getResponseInfo return null.
     */
    public CronetCRequestFinishInfo(String url, CronetCMetricx metricx, CronetCURLResponseInfo responseInfo) {
        mUrl = url;
        mMetrics = metricx;
        mResponseInfo = responseInfo;
    }

    /**
     * The nested objects are built from the same track info before the null check, so they exist
     * even when trackInfo is null; both constructors return early with defaults in that case. The
     * early return leaves mUrl null.
     */
    public CronetCRequestFinishInfo(Map<String, String> trackInfo, Map<String, String> headers, Map<String, String> extraInfo) {
        mMetrics = new CronetCMetricx(trackInfo);
        mResponseInfo = new CronetCURLResponseInfo(trackInfo, headers);
        mExtraInfo = extraInfo;

        if (trackInfo == null) {
            return;
        }

        mUrl = trackInfo.get("url");

        // The numeric fields are parsed in a fixed order inside one try block, so one bad value
        // skips everything after it. For example, if "request_finish_reason" is "abc", then
        // mFinishReason, mErrorCode and mInternalErrorCode all stay 0 and mErrorMessage stays
        // null, even when "error_code" holds "-2".
        try {
            String finishReason = trackInfo.get("request_finish_reason");
            if (finishReason != null) {
                mFinishReason = Integer.parseInt(finishReason);
            }

            String errorCode = trackInfo.get("error_code");
            if (errorCode != null) {
                mErrorCode = Integer.parseInt(errorCode);
            }

            mErrorMessage = trackInfo.get("error_message");

            String internalErrorCode = trackInfo.get("internal_error_code");
            if (internalErrorCode != null) {
                mInternalErrorCode = Integer.parseInt(internalErrorCode);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public int getFinishedReason() {
        return mFinishReason;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public int getInternalErrorCode() {
        return mInternalErrorCode;
    }

    /**
     * Also updates the response info, so both URLs stay equal. The null check covers the
     * constructor that accepts a caller-supplied response info.
     */
    public void setUrl(String url) {
        mUrl = url;
        if (mResponseInfo != null) {
            mResponseInfo.setUrl(url);
        }
    }

    /**
     * No annotations are tracked, so callers get null rather than an empty collection.
     */
    @Override
    public Collection<Object> getAnnotations() {
        return null;
    }

    @Override
    public UrlResponseInfo getResponseInfo() {
        return mResponseInfo;
    }

    @Override
    public RequestFinishedInfo.Metrics getMetrics() {
        return mMetrics;
    }

    public CronetCMetricx getCMetrics() {
        return mMetrics;
    }

    public CronetCURLResponseInfo getCResponseInfo() {
        return mResponseInfo;
    }

    /**
     * Errors are reported only through the code, internal code and message fields, never as an
     * exception object.
     */
    @Override
    public CronetException getException() {
        return null;
    }

    /**
     * The value is shared process-wide, not measured per request, and it is read while holding the
     * CronetNQEManager class lock. When reporting is disabled it returns 0, which looks the same
     * as a measured 0.
     */
    @Override
    public int getTransportRttMs() {
        if (CronetConfig.isNqeReportEnabled()) {
            CronetNQEManager manager = CronetNQEManager.getInstance();
            synchronized (CronetNQEManager.class) {
                return manager.transportRtt;
            }
        }
        return 0;
    }

    /**
     * Same pattern as getTransportRttMs, but it reads the shared HTTP round-trip estimate instead.
     */
    @Override
    public int getHttpRttMs() {
        if (CronetConfig.isNqeReportEnabled()) {
            CronetNQEManager manager = CronetNQEManager.getInstance();
            synchronized (CronetNQEManager.class) {
                return manager.httpRtt;
            }
        }
        return 0;
    }

    /**
     * Same pattern, reading the shared downstream throughput. Like the other estimates, it is 0
     * whenever reporting is off.
     */
    @Override
    public int getDownstreamThroughputKbps() {
        if (CronetConfig.isNqeReportEnabled()) {
            CronetNQEManager manager = CronetNQEManager.getInstance();
            synchronized (CronetNQEManager.class) {
                return manager.throughput;
            }
        }
        return 0;
    }

    /**
     * The connection type is not tracked here and always returns 0.
     */
    @Override
    public int getConnectionType() {
        return 0;
    }

    /**
     * Returns the shared effective connection type under the same lock and flag check as the other
     * network-quality getters.
     */
    @Override
    public int getNetStatus() {
        if (CronetConfig.isNqeReportEnabled()) {
            CronetNQEManager manager = CronetNQEManager.getInstance();
            synchronized (CronetNQEManager.class) {
                return manager.effectiveConnectionType;
            }
        }
        return 0;
    }

    public Map<String, String> getExtraInfo() {
        return mExtraInfo;
    }

    /**
     * Replaces all three error fields together, so a null message or a 0 code overwrites values
     * that were parsed earlier.
     */
    public void setError(String errorMessage, int errorCode, int internalErrorCode) {
        mErrorMessage = errorMessage;
        mErrorCode = errorCode;
        mInternalErrorCode = internalErrorCode;
    }

    /**
     * Per-request timing and connection metrics. They are copied from a metrics source, parsed
     * from a string map, or set field by field through setters after the no-argument constructor.
     */
    public static class CronetCMetricx extends RequestFinishedInfo.Metrics {

        private Date mRequestStartDate;
        private Date mDNSStartDate;
        private Date mDNSEndDate;
        private Date mConnectStartDate;
        private Date mConnectEndDate;
        private Date mSSLStartDate;
        private Date mSSLEndDate;
        private Date mSendingStartDate;
        private Date mSendingEndDate;
        private Date mPushStartDate;
        private Date mPushEndDate;
        private Date mResponseStartDate;
        private Date mRequestEndDate;
        private boolean mSocketReused;
        private long mSentByteCount;
        private long mReceivedByteCount;
        private String mRemoteIp;
        /**
         * A value of 0 means "not computed yet". getTtfbMs and getTotalTimeMs recompute these from
         * the dates while they are not positive.
         */
        private Long mTtfbMs = 0L;
        private Long mTotalTimeMs = 0L;
        // 2 means zero-RTT was used
        private int mZeroRtt = 0;
        private int mAlternateProtocolUsage;
        private boolean mUseComplexConnect;
        private int mConnectionTryNum;
        private int mConnectionFailedNum;
        private int mRequestSentTimes;
        private int mSuccessConnectionIndex;
        private int mRequestStep;
        private int mProtocolType;
        private int mTlsVersion;
        private int mOcspRes;
        private int mDnsLookupType;
        private boolean mEnable0Rtt;
        private int mTlsHandshakeType;
        private String mHostName;

        /**
         * Copies every field from the source. Null byte counts become 0, and the boolean zero-RTT
         * flag is mapped to 2 or 0 so that getZeroRtt reads it back. If any getter throws, the
         * fields after it keep their defaults.
         */
        @SuppressLint("VisibleForTests")
        public CronetCMetricx(CronetCMetricsSource.Metrics metricx) {
            mReceivedByteCount = 0;
            mSentByteCount = 0;
            if (metricx == null) {
                return;
            }

            try {
                mRequestStartDate = metricx.getRequestStart();
                mDNSStartDate = metricx.getDnsStart();
                mDNSEndDate = metricx.getDnsEnd();
                mConnectStartDate = metricx.getConnectStart();
                mConnectEndDate = metricx.getConnectEnd();
                mSSLStartDate = metricx.getSslStart();
                mSSLEndDate = metricx.getSslEnd();
                mSendingStartDate = metricx.getSendingStart();
                mSendingEndDate = metricx.getSendingEnd();
                mPushStartDate = metricx.getPushStart();
                mPushEndDate = metricx.getPushEnd();
                mResponseStartDate = metricx.getResponseStart();
                mRequestEndDate = metricx.getRequestEnd();
                mSocketReused = metricx.socketReused;
                mSentByteCount = (metricx.sentByteCount != null) ? metricx.sentByteCount : 0L;
                mReceivedByteCount = (metricx.receivedByteCount != null) ? metricx.receivedByteCount : 0L;
                mRemoteIp = metricx.remoteIp;
                mTtfbMs = metricx.ttfbMs;
                mTotalTimeMs = metricx.totalTimeMs;
                mZeroRtt = (metricx.getZeroRtt() ? 2 : 0);
                mAlternateProtocolUsage = metricx.alternateProtocolUsage;
                mUseComplexConnect = metricx.useComplexConnect;
                mConnectionTryNum = metricx.connectionTryNum;
                mConnectionFailedNum = metricx.connectionFailedNum;
                mRequestSentTimes = metricx.requestSentTimes;
                mSuccessConnectionIndex = metricx.successConnectionIndex;
                mRequestStep = metricx.requestStep;
                mProtocolType = metricx.protocolType;
                mTlsVersion = metricx.tlsVersion;
                mOcspRes = metricx.ocspRes;
                mDnsLookupType = metricx.dnsLookupType;
                mEnable0Rtt = metricx.enable0Rtt;
                mTlsHandshakeType = metricx.tlsHandshakeType;
                mHostName = metricx.hostName;
                mDnsIpList = metricx.dnsIpList;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        /**
         * Parses a flat string map. Dates go through CronetUtils.parseDate, boolean fields are
         * true only for the exact text "true", and numbers are parsed with Integer or Long
         * parsing. Everything sits in one try block, so a bad number leaves all later fields,
         * including mDnsIpList, at their defaults.
         */
        public CronetCMetricx(Map<String, String> metricx) {
            mReceivedByteCount = 0;
            mSentByteCount = 0;
            if (metricx == null) {
                return;
            }

            try {
                mRequestStartDate = CronetUtils.parseDate(metricx.get("request_start"));
                mDNSStartDate = CronetUtils.parseDate(metricx.get("dns_start"));
                mDNSEndDate = CronetUtils.parseDate(metricx.get("dns_end"));
                mConnectStartDate = CronetUtils.parseDate(metricx.get("connect_start"));
                mConnectEndDate = CronetUtils.parseDate(metricx.get("connect_end"));
                mSSLStartDate = CronetUtils.parseDate(metricx.get("ssl_start"));
                mSSLEndDate = CronetUtils.parseDate(metricx.get("ssl_end"));
                mSendingStartDate = CronetUtils.parseDate(metricx.get("sending_start"));
                mSendingEndDate = CronetUtils.parseDate(metricx.get("sending_end"));
                mPushStartDate = CronetUtils.parseDate(metricx.get("push_start"));
                mPushEndDate = CronetUtils.parseDate(metricx.get("push_end"));
                mResponseStartDate = CronetUtils.parseDate(metricx.get("response_start"));
                mRequestEndDate = CronetUtils.parseDate(metricx.get("request_end"));

                String socketReused = metricx.get("socket_reused");
                // Any value other than exactly "true", such as "TRUE" or "1", counts as false.
                mSocketReused = socketReused != null && socketReused.equals("true");

                String sentByteCount = metricx.get("sent_byte_count");
                String receivedByteCount = metricx.get("received_byte_count");
                if (sentByteCount != null) {
                    mSentByteCount = Long.parseLong(sentByteCount);
                }
                if (receivedByteCount != null) {
                    mReceivedByteCount = Long.parseLong(receivedByteCount);
                }

                mRemoteIp = metricx.get("remote_ip");

                // TTFB and total time are derived here only when both dates in each pair were
                // parsed. Otherwise they stay 0 and the getters try again later.
                if (mResponseStartDate != null && mRequestStartDate != null) {
                    mTtfbMs = CronetUtils.getIntervalMs(mRequestStartDate, mResponseStartDate);
                }
                if (mRequestStartDate != null && mRequestEndDate != null) {
                    mTotalTimeMs = CronetUtils.getIntervalMs(mRequestStartDate, mRequestEndDate);
                }

                // The raw integer is kept. Only 2 makes getZeroRtt true, but any parsed value,
                // such as 1, is still returned by getQuicEarlyDataReason.
                String zeroRtt = metricx.get("zero_rtt");
                if (zeroRtt != null) {
                    mZeroRtt = Integer.parseInt(zeroRtt);
                }

                String alternateProtocolUsage = metricx.get("alternate_protocol_usage");
                if (alternateProtocolUsage != null) {
                    mAlternateProtocolUsage = Integer.parseInt(alternateProtocolUsage);
                }

                String useComplexConnect = metricx.get("use_complex_connect");
                mUseComplexConnect = useComplexConnect != null && useComplexConnect.equals("true");

                String connectionTryNum = metricx.get("connection_try_num");
                if (connectionTryNum != null) {
                    mConnectionTryNum = Integer.parseInt(connectionTryNum);
                }

                String connectionFailedNum = metricx.get("connection_failed_num");
                if (connectionFailedNum != null) {
                    mConnectionFailedNum = Integer.parseInt(connectionFailedNum);
                }

                // Key naming is mixed from here on: these fields use camelCase keys, while the
                // earlier ones use snake_case, so callers must write each key exactly.
                String requestSentTimes = metricx.get("requestSentTimes");
                if (requestSentTimes != null) {
                    mRequestSentTimes = Integer.parseInt(requestSentTimes);
                }

                String successConnectionIndex = metricx.get("success_connection_index");
                if (successConnectionIndex != null) {
                    mSuccessConnectionIndex = Integer.parseInt(successConnectionIndex);
                }

                String requestStep = metricx.get("requestStep");
                if (requestStep != null) {
                    mRequestStep = Integer.parseInt(requestStep);
                }

                String protocolType = metricx.get("protocolType");
                if (protocolType != null) {
                    mProtocolType = Integer.parseInt(protocolType);
                }

                String tlsVersion = metricx.get("tlsVersion");
                if (tlsVersion != null) {
                    mTlsVersion = Integer.parseInt(tlsVersion);
                }

                String ocspRes = metricx.get("ocspRes");
                if (ocspRes != null) {
                    mOcspRes = Integer.parseInt(ocspRes);
                }

                // The DNS lookup type is read from the key "dnsType", not from "dnsLookupType".
                String dnsLookupType = metricx.get("dnsType");
                if (dnsLookupType != null) {
                    mDnsLookupType = Integer.parseInt(dnsLookupType);
                }

                String enable0Rtt = metricx.get("enable0Rtt");
                if (enable0Rtt != null) {
                    mEnable0Rtt = enable0Rtt.equals("true");
                }

                String tlsHandshakeType = metricx.get("tlsHandshakeType");
                if (tlsHandshakeType != null) {
                    mTlsHandshakeType = Integer.parseInt(tlsHandshakeType);
                }

                mHostName = metricx.get("hostName");

                // IPs are joined with '&'
                String dnsIpList = metricx.get("dnsIpList");
                if (dnsIpList != null && !TextUtils.isEmpty(dnsIpList)) {
                    mDnsIpList = Arrays.asList(dnsIpList.split("&"));
                } else {
                    mDnsIpList = new ArrayList<>();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        /**
         * Leaves every date, the host name and the DNS IP list null, and every counter at 0, until
         * the setters fill them in.
         */
        public CronetCMetricx() {
            mReceivedByteCount = 0;
            mSentByteCount = 0;
        }

        @Override
        public Date getConnectEnd() {
            return mConnectEndDate;
        }

        public void setConnectEnd(Date date) {
            mConnectEndDate = date;
        }

        @Override
        public Date getConnectStart() {
            return mConnectStartDate;
        }

        public void setConnectStart(Date date) {
            mConnectStartDate = date;
        }

        @Override
        public Date getDnsEnd() {
            return mDNSEndDate;
        }

        public void setDNSEnd(Date date) {
            mDNSEndDate = date;
        }

        @Override
        public Date getDnsStart() {
            return mDNSStartDate;
        }

        public void setDNSStart(Date date) {
            mDNSStartDate = date;
        }

        @Override
        public Date getPushEnd() {
            return mPushEndDate;
        }

        public void setPushEnd(Date date) {
            mPushEndDate = date;
        }

        @Override
        public Date getPushStart() {
            return mPushStartDate;
        }

        public void setPushStart(Date date) {
            mPushStartDate = date;
        }

        /**
         * Returns the long field boxed. After the no-argument or map constructor it is never null
         * and defaults to 0.
         */
        @Override
        public Long getReceivedByteCount() {
            return mReceivedByteCount;
        }

        public void setReceivedByteCount(long bytes) {
            mReceivedByteCount = bytes;
        }

        @Override
        public String getRemoteIp() {
            return mRemoteIp;
        }

        public void setRemoteIp(String remoteIp) {
            mRemoteIp = remoteIp;
        }

        @Override
        public Date getRequestEnd() {
            return mRequestEndDate;
        }

        public void setRequestEnd(Date date) {
            mRequestEndDate = date;
        }

        @Override
        public Date getRequestStart() {
            return mRequestStartDate;
        }

        public void setRequestStart(Date date) {
            mRequestStartDate = date;
        }

        @Override
        public Date getResponseStart() {
            return mResponseStartDate;
        }

        public void setResponseStart(Date date) {
            mResponseStartDate = date;
        }

        @Override
        public Date getSendingEnd() {
            return mSendingEndDate;
        }

        public void setSendingEnd(Date date) {
            mSendingEndDate = date;
        }

        @Override
        public Date getSendingStart() {
            return mSendingStartDate;
        }

        public void setSendingStart(Date date) {
            mSendingStartDate = date;
        }

        @Override
        public Long getSentByteCount() {
            return mSentByteCount;
        }

        public void setSentByteCount(long bytes) {
            mSentByteCount = bytes;
        }

        @Override
        public Date getSslEnd() {
            return mSSLEndDate;
        }

        public void setSSLEnd(Date date) {
            mSSLEndDate = date;
        }

        @Override
        public Date getSslStart() {
            return mSSLStartDate;
        }

        public void setSSLStart(Date date) {
            mSSLStartDate = date;
        }

        @Override
        public boolean getSocketReused() {
            return mSocketReused;
        }

        public void setSocketReused(boolean reused) {
            mSocketReused = reused;
        }

        /**
         * Computes the total time lazily when it is not positive and both request dates are
         * present, then caches the result in the field. Once the value is positive, later calls to
         * setRequestStart or setRequestEnd do not change it.
         */
        @Override
        public Long getTotalTimeMs() {
            if (mTotalTimeMs <= 0 && mRequestStartDate != null && mRequestEndDate != null) {
                mTotalTimeMs = CronetUtils.getIntervalMs(mRequestStartDate, mRequestEndDate);
            }
            return mTotalTimeMs;
        }

        /**
         * Follows the same lazy rule as getTotalTimeMs, using the request start and response start
         * dates. A positive value is kept even if the dates change afterwards.
         */
        @Override
        public Long getTtfbMs() {
            if (mTtfbMs <= 0 && mResponseStartDate != null && mRequestStartDate != null) {
                mTtfbMs = CronetUtils.getIntervalMs(mRequestStartDate, mResponseStartDate);
            }
            return mTtfbMs;
        }

        @Override
        public int getAlternateProtocolUsage() {
            return mAlternateProtocolUsage;
        }

        /**
         * Returns the stored zero-RTT code unchanged: 0 or 2 from the metrics-source constructor,
         * or whatever integer the map held.
         */
        @Override
        public int getQuicEarlyDataReason() {
            return mZeroRtt;
        }

        /**
         * True only when the code equals 2. Every other value counts as "not used".
         */
        @Override
        public boolean getZeroRtt() {
            return (mZeroRtt == 2);
        }

        /**
         * Timeout state is not tracked, so this always reports false.
         */
        @Override
        public boolean getTimeoutEnable() {
            return false;
        }

        @Override
        public boolean getUseComplexConnect() {
            return mUseComplexConnect;
        }

        @Override
        public int getConnectionTryNum() {
            return mConnectionTryNum;
        }

        @Override
        public int getConnectionFailedNum() {
            return mConnectionFailedNum;
        }

        @Override
        public int getRequestSentTimes() {
            return mRequestSentTimes;
        }

        @Override
        public int getSuccessConnectionIndex() {
            return mSuccessConnectionIndex;
        }

        @Override
        public int getRequestStep() {
            return mRequestStep;
        }

        @Override
        public int getProtocolType() {
            return mProtocolType;
        }

        @Override
        public int getTlsVersion() {
            return mTlsVersion;
        }

        @Override
        public int getOcspRes() {
            return mOcspRes;
        }

        @Override
        public int getDnsLookupType() {
            return mDnsLookupType;
        }

        @Override
        public boolean getEnable0Rtt() {
            return mEnable0Rtt;
        }

        @Override
        public int getTlsHandshakeType() {
            return mTlsHandshakeType;
        }

        /**
         * Returns null after the no-argument constructor, and also after a map parse that failed
         * before the list was built.
         */
        @Override
        public List<String> getDnsIpList() {
            return mDnsIpList;
        }

        @Override
        public String getHostName() {
            return mHostName;
        }

        /**
         * Assigned only by the two non-default constructors. It is declared after the getters but
         * behaves like every other field.
         */
        private List<String> mDnsIpList;
    }

    /**
     * Response details: URL, redirect chain, status, cache flag, negotiated protocol, byte count,
     * proxy and headers. They are filled from a track-info map, copied from a UrlResponseInfoImpl,
     * or set through setters.
     */
    public static class CronetCURLResponseInfo extends UrlResponseInfo {

        private String mUrl;
        private List<String> mUrlChain;
        private int mStatusCode;
        private String mStatusText;
        private boolean mWasCached;
        private String mProtocolName;
        private long mReceivedByteCount;
        private String mProxyServer;
        private Map<String, List<String>> mHeaders;

        public CronetCURLResponseInfo() {
        }

        /**
         * Reads the same track-info map as the outer report. A null map leaves every field at its
         * default. Headers are converted last, so any earlier parse failure leaves mHeaders null.
         * A successful parse with null headers gives an empty map instead.
         */
        public CronetCURLResponseInfo(Map<String, String> trackInfo, Map<String, String> headers) {
            if (trackInfo == null) {
                return;
            }

            try {
                mUrl = trackInfo.get("url");

                String statusCode = trackInfo.get("http_status_code");
                if (statusCode != null) {
                    mStatusCode = Integer.parseInt(statusCode);
                }
                mStatusText = trackInfo.get("http_status_text");

                // Splits on commas, so "a,b" becomes [a, b]. When the key is missing the chain
                // stays null rather than becoming an empty list.
                String urlChain = trackInfo.get("url_chain");
                if (urlChain != null) {
                    mUrlChain = Arrays.asList(urlChain.split(","));
                }

                String wasCached = trackInfo.get("response_was_cached");
                mWasCached = wasCached != null && wasCached.equals("true");

                mProtocolName = trackInfo.get("protocol_name");

                // Reads the same "received_byte_count" key as the metrics map constructor, so both
                // objects report the same count when built from one map.
                String receivedByteCount = trackInfo.get("received_byte_count");
                if (receivedByteCount != null) {
                    mReceivedByteCount = Long.parseLong(receivedByteCount);
                }

                mProxyServer = trackInfo.get("proxy_server");

                mHeaders = convertToMapOfLists(headers);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        /**
         * Copies each field from the response through its getters. A null response leaves all
         * fields at their defaults, and an exception from a getter leaves the fields after it
         * unset.
         */
        public CronetCURLResponseInfo(UrlResponseInfoImpl response) {
            if (response == null) {
                return;
            }

            try {
                mUrl = response.getUrl();
                mStatusCode = response.getHttpStatusCode();
                mStatusText = response.getHttpStatusText();
                mUrlChain = response.getUrlChain();
                mWasCached = response.wasCached();
                mProtocolName = response.getNegotiatedProtocol();
                mReceivedByteCount = response.getReceivedByteCount();
                mProxyServer = response.getProxyServer();
                mHeaders = response.getAllHeaders();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // Header values with multiple entries are joined with ";;"
        private Map<String, List<String>> convertToMapOfLists(Map<String, String> original) {
            Map<String, List<String>> mapOfLists = new HashMap<>();
            if (original == null) {
                return mapOfLists;
            }

            for (Map.Entry<String, String> entry : original.entrySet()) {
                String key = entry.getKey();
                String[] values = entry.getValue().split(";;");

                List<String> stringList = new ArrayList<>();
                Collections.addAll(stringList, values);

                mapOfLists.put(key, stringList);
            }

            return mapOfLists;
        }

        /**
         * Called by the outer setUrl and by the URL-only outer constructor to keep both URL fields
         * equal.
         */
        public void setUrl(String url) {
            mUrl = url;
        }

        @Override
        public String getUrl() {
            return mUrl;
        }

        public void setUrlChain(List<String> urlChain) {
            mUrlChain = urlChain;
        }

        @Override
        public List<String> getUrlChain() {
            return mUrlChain;
        }

        public void setStatusCode(int statusCode) {
            mStatusCode = statusCode;
        }

        @Override
        public int getHttpStatusCode() {
            return mStatusCode;
        }

        public void setStatusText(String statusText) {
            mStatusText = statusText;
        }

        @Override
        public String getHttpStatusText() {
            return mStatusText;
        }

        public void setWasCached(boolean bCached) {
            mWasCached = bCached;
        }

        @Override
        public boolean wasCached() {
            return mWasCached;
        }

        public void setProtocolName(String protocolName) {
            mProtocolName = protocolName;
        }

        @Override
        public String getNegotiatedProtocol() {
            return mProtocolName;
        }

        /**
         * Headers are kept only as a map of lists, so the list form always returns null.
         */
        @Override
        public List<Map.Entry<String, String>> getAllHeadersAsList() {
            return null;
        }

        @Override
        public Map<String, List<String>> getAllHeaders() {
            return mHeaders;
        }

        public void setHeaders(Map<String, List<String>> headers) {
            mHeaders = headers;
        }

        /**
         * This count is stored separately from the metrics' received byte count. Setting one
         * through a setter does not update the other.
         */
        @Override
        public long getReceivedByteCount() {
            return mReceivedByteCount;
        }

        @Override
        public String getProxyServer() {
            return mProxyServer;
        }

        public void setProxyServer(String proxyServer) {
            mProxyServer = proxyServer;
        }
    }
}
