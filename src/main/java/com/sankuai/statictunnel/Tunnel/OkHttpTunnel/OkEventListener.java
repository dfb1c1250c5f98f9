/*
 * Times each phase of one OkHttp call, logs the timings and reports them as metrics. OkHttp calls
 * the phase callbacks in order. Each start callback stores the current wall-clock time in a field,
 * and the matching end callback subtracts that time. The end callback then appends a labelled
 * entry to the shared log buffer and, for several phases, sends a page-view metric through
 * STMonitor, named with the tag-derived suffix. The buffer begins with the call's hash code and is
 * written out by callEnd on success or by callFailed on failure. Because the start-time fields and
 * the buffer belong to the instance, each instance tracks the timings of a single call.
 */
package com.sankuai.statictunnel.Tunnel.OkHttpTunnel;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.dianping.monitor.BLog;
import com.dianping.monitor.NetworkInfoHelper;
import com.dianping.monitor.impl.MetricMonitorService;
import com.sankuai.statictunnel.LogAndMonitor.STLog;
import com.sankuai.statictunnel.LogAndMonitor.STMonitor;
import com.sankuai.statictunnel.StaticTunnel;
import com.sankuai.statictunnel.common.ConstantCode;

import java.io.IOException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class OkEventListener extends EventListener {
    public long secureConnectStartTime;
    public long callStartTime;
    public final STMonitor monitor;
    public final String suffix;

    /**
     * Static and shared by every listener; it reads StaticTunnel.context once, when the class is
     * initialized, so a later change to that context is not seen here.
     */
    public static NetworkInfoHelper networkHelper = new NetworkInfoHelper(StaticTunnel.context);

    /**
     * Per-call text trace; each entry ends with '|', and the whole trace is emitted in one log
     * line when the call ends or fails.
     */
    public StringBuilder log;
    public long dnsStartTime;

    /**
     * Reset to 0 after each connect attempt, so a connect end with no recorded start reports 0 ms
     * rather than the time since the epoch.
     */
    public long connectStartTime;

    public long responseHeadersStartTime;

    public long requestHeadersStartTime;

    public long requestBodyStartTime;

    public long responseBodyStartTime;


    /**
     * The call only supplies its hash code for the log prefix. An empty or null tag gives an empty
     * suffix, so metric names stay like "static_tunnel_dns"; tag "img" gives
     * "static_tunnel_dns_img".
     */
    public OkEventListener(Call call, String tag) {
        log = new StringBuilder();
        monitor = STMonitor.getInstance();
        log.append("call:").append(call.hashCode()).append('|');
        suffix = TextUtils.isEmpty(tag)? "" : "_" + tag;
        STLog.logDebug("OkEventListener", "OkEventListener..");
    }

    /**
     * Non-positive durations are dropped, so a connect end with no recorded start (time 0) sends
     * nothing. A missing host or null protocol is reported as "unknow", and any exception from the
     * monitor is printed and swallowed so that metrics never break the call.
     */
    public final void reportMetric(Call call, int code, long time, Protocol protocol, boolean isIpv6) {
        if (time <= 0) {
            return;
        }
        try {
            String host = call.request().url().host();
            if (TextUtils.isEmpty(host)) {
                host = "unknow";
            }
            monitor.reportDownload(host, protocol != null ? protocol.toString() : "unknow", code, time,
                        isIpv6);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void callEnd(Call call) {
        // Total duration measured from callStart; this is the only place the trace is logged when
        // the call succeeds.
        long time = System.currentTimeMillis() - this.callStartTime;
        log.append("call time:").append(time).append("ms").append('|');
        STLog.logInfo(log.toString());
        STLog.logDebug("OkEventListener", "callEnd");
    }


    @Override
    public final void callFailed(Call call, IOException ioe) {
        log.append("call failed, exception:").append(ioe.getMessage()).append('|');
        NetworkInfo currentInfo = networkHelper.getNetworkInfo();
        // Reports whether the current network is available, not whether the socket was connected.
        log.append("isNetworkConnected:").append(currentInfo != null && currentInfo.isAvailable()).append('|');
        String networkType;
        try {
            // Any failure while querying connectivity falls back to "unknown". For a mobile
            // network the subtype name and extra info are embedded in the label.
            if (networkHelper.getConnectivityManager() != null) {
                NetworkInfo info = networkHelper.getNetworkInfo();
                if (info != null) {
                    int type = info.getType();
                    if (type == ConnectivityManager.TYPE_MOBILE) {
                        networkType = "mobile(" + info.getSubtypeName() + "," + info.getExtraInfo() + ")";
                    } else if (type == ConnectivityManager.TYPE_WIFI) {
                        networkType = "wifi";
                    } else {
                        networkType = info.getTypeName();
                    }
                } else {
                    networkType = "unknown";
                }
            } else {
                networkType = "unknown";
            }
        } catch (Exception e) {
            BLog.logException(e);
            networkType = "unknown";
        }
        log.append("network info:").append(networkType);
        // The whole accumulated trace goes out as one exception log entry, together with the
        // IOException.
        STLog.logException(log.toString(), ioe);
        STLog.logDebug("OkEventListener", "callFailed");
    }

    @Override
    public final void callStart(Call call) {
        callStartTime = System.currentTimeMillis();
        STLog.logDebug("OkEventListener", "callStart");
    }

    @Override
    public final void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        // Example: start stored at 1000 and end at 1250 gives 250 ms; if no start was stored, the
        // field is 0 and the result is 0. The address type decides the IPv6 flag passed to
        // reportMetric.
        long connectTime = connectStartTime > 0 ? System.currentTimeMillis() - connectStartTime: 0;
        connectStartTime = 0;
        log.append("connect time:").append(connectTime).append("ms").append(";protocol:").append(protocol).append('|');
        monitor.reportPv("static_tunnel_connect" + suffix, 200, 0, (int)connectTime);
        reportMetric(call, 200, connectTime, protocol, inetSocketAddress.getAddress() instanceof Inet6Address);
        STLog.logDebug("OkEventListener","connectEnd address: "+inetSocketAddress.getAddress() + ";time: " + connectTime);
    }

    @Override
    public final void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        long connectTime = connectStartTime > 0 ? System.currentTimeMillis() - connectStartTime: 0;
        connectStartTime = 0;
        log.append("connect failed,").append("protocol:").append(protocol).append(", exception:").append(ioe.getMessage()).append('|');
        // The failure code comes from ConstantCode.codeOf, so, for example, a plain
        // ConnectException is reported as -503 with the elapsed connect time.
        reportMetric(call, ConstantCode.codeOf(ioe), connectTime, protocol, inetSocketAddress.getAddress() instanceof Inet6Address);
        STLog.logDebug("OkEventListener", "connectFailed, connect time:" + connectTime);
    }

    @Override
    public final void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        // The address is logged only when present, but the start time is recorded either way.
        if (inetSocketAddress != null) {
            log.append("connectStart address:").append(inetSocketAddress.toString()).append('|');
        }
        connectStartTime = System.currentTimeMillis();
    }

    @Override
    public final void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        long dnsTime = System.currentTimeMillis() - dnsStartTime;
        log.append("dns time:").append(dnsTime).append("ms").append('|');
        monitor.reportPv("static_tunnel_dns" + suffix, 200, 0, (int)dnsTime);
        STLog.logDebug("OkEventListener", "dnsEnd");
    }

    @Override
    public final void dnsStart(Call call, String domainName) {
        this.dnsStartTime = System.currentTimeMillis();
        STLog.logDebug("OkEventListener", "dnsStart");
    }

    @Override
    public final void requestBodyEnd(Call call, long byteCount) {
        long requestBodyTime = System.currentTimeMillis() - this.requestBodyStartTime;
        long requestHeaderTime = System.currentTimeMillis() - this.requestHeadersStartTime;
        log.append("requestBodyTime:").append(requestBodyTime).append('|');
        monitor.reportPv("static_tunnel_request" + suffix, 200, 0, (int)requestHeaderTime);
        STLog.logDebug("OkEventListener", "requestBodyEnd");
    }

    @Override
    public final void requestBodyStart(Call call) {
        this.requestBodyStartTime = System.currentTimeMillis();
        STLog.logDebug("OkEventListener", "requestBodyStart");
    }

    @Override
    public final void requestHeadersEnd(Call call, Request request) {
        long requestHeaderTime = System.currentTimeMillis() - this.requestHeadersStartTime;
        log.append("requestHeaderTime:").append(requestHeaderTime).append('|');
        STLog.logDebug("OkEventListener", "requestHeadersEnd");
    }

    @Override
    public final void requestHeadersStart(Call call) {
        this.requestHeadersStartTime = System.currentTimeMillis();
        STLog.logDebug("OkEventListener", "requestHeadersStart");
    }

    @Override
    public final void responseBodyEnd(Call call, long byteCount) {
        long requestHeaderTime = System.currentTimeMillis() - this.requestHeadersStartTime;
        log.append("responseBodySize:").append(byteCount).append('|');
        log.append("responseBodyTime:").append(System.currentTimeMillis() - this.responseBodyStartTime).append("ms").append('|');
        // The byte count is narrowed to int for the metric, so bodies larger than
        // Integer.MAX_VALUE bytes wrap.
        monitor.reportPv("static_tunnel_response" + suffix, 200, (int)byteCount, (int)requestHeaderTime);
        STLog.logDebug("OkEventListener", "responseBodyEnd");
    }

    @Override
    public final void responseBodyStart(Call call) {
        this.responseBodyStartTime = System.currentTimeMillis();
        STLog.logDebug("OkEventListener", "responseBodyStart");
    }

    @Override
    public final void responseHeadersEnd(Call call, Response response) {
        long responseHeaderTime = System.currentTimeMillis() - this.responseHeadersStartTime;
        log.append("responseHeaderTime:").append(responseHeaderTime).append('|');
        try {
            String url = call.request().url().toString();
            if (!TextUtils.isEmpty(url)) {
                int code;
                // Classifies CDN cache use. For URLs containing that host, a first X-Cache-Lookup
                // value other than "Hit From Upstream" counts as 200. A missing header, a null
                // value or that exact value gives -2001, and any other URL gives -2000. This
                // metric has no tag suffix.
                if (url.contains("qcloud.dpfile.com")) {
                    List<String> cacheHit = response.headers("X-Cache-Lookup");
                    if (cacheHit == null || cacheHit.size() <= 0) {
                        code = -2001;
                    } else {
                        String hit = cacheHit.get(0);
                        if (hit == null || hit.equals("Hit From Upstream")) {
                            code = -2001;
                        } else {
                            code = 200;
                        }
                    }
                } else {
                    code = -2000;
                }
                monitor.reportPv("static_tunnel_cdn_cache", code, 0, (int)responseHeaderTime);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        STLog.logDebug("OkEventListener", "responseHeadersEnd");
    }

    @Override
    public final void responseHeadersStart(Call call) {
        this.responseHeadersStartTime = System.currentTimeMillis();
        STLog.logDebug("OkEventListener", "responseHeadersStart");
    }

    @Override
    public final void secureConnectEnd(Call call, Handshake handshake) {
        long time =  System.currentTimeMillis() - this.secureConnectStartTime;
        // With no handshake the version is empty here and becomes "unknown" in the TLS tag below.
        String tlsVersion = handshake != null ? handshake.tlsVersion().javaName(): "";
        log.append("secure connect time:").append(time).append("ms").append(";tlsVersion:").append(tlsVersion).append('|');
        monitor.reportPv("static_tunnel_secure" + suffix, 200, 0, (int)time);
        // The extra TLS handshake metric is sent only when the monitor says reporting is enabled.
        // A new service object is built for each handshake and carries one value, the handshake
        // time in ms.
        if (monitor.needReport()) {
            /* tls握手监控 */
            MetricMonitorService statisticService = new MetricMonitorService(387, StaticTunnel.context, StaticTunnel.unionId);
            statisticService.addTags("app_id", STMonitor.appIdText);
            statisticService.addTags("tls_ver", TextUtils.isEmpty(tlsVersion) ? "unknown" : tlsVersion);
            statisticService.addValues("tls_handshake_time", Collections.singletonList((float) time));
            statisticService.send();
        }
        STLog.logDebug("OkEventListener", "secureConnectEnd, tlsVer: "+tlsVersion);
    }

    @Override
    public final void secureConnectStart(Call call) {
        this.secureConnectStartTime = System.currentTimeMillis();
        STLog.logDebug("OkEventListener", "secureConnectStart");
    }
}
