/*
 * Records the timing and connection details of one OkHttp call into a TrafficRecord.Detail that it
 * gets lazily from the interceptor. Most start events stamp System.nanoTime into a field. The
 * matching end event subtracts that stamp and writes the duration into a field of the detail,
 * while call end or failure writes wall-clock millis into u. A redirect response clears all
 * stamps, counters and detail fields, so the follow-up request is measured afresh. Factory gives
 * each call its own listener, and the durations depend on OkHttp delivering each start event
 * before its end event.
 */
package com.meituan.metrics.traffic.okhttp3.eventlistener;

import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.metrics.traffic.okhttp3.OkHttp3RequestInterceptor;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttp3EventListener extends EventListener {

    //时间点转换：实际请求发生时间
    public long connectStartTime;
    /**
     * Stamps are nanoTime values and mean something only as differences; zero means not recorded
     * for the current request, which responseHeadersStart relies on.
     */
    public long dnsStartTime;
    public long secureConnectStartTime;
    public long requestHeadersStartTime;
    public long requestHeadersEndTime;
    public long requestBodyStartTime;
    public long requestBodyEndTime;
    public long responseHeadersStartTime;
    public long responseHeadersEndTime;
    public long responseBodyStartTime;
    public long responseBodyEndTime;

    // cumulative connect 每个连接的尝试次数
    public int connectAttempts;
    // cumulative failure 连接失败次数
    public int connectFailures;

    public OkHttp3RequestInterceptor interceptor;

    public TrafficRecord.Detail detail;

    /**
     * Asks the interceptor only while detail is null and then reuses the result, so every event
     * writes into one Detail; interceptor must be non-null by the first event that reaches here.
     */
    public final TrafficRecord.Detail getDetail() {
        if (detail == null) {
            detail = interceptor.getDetail();
        }
        return detail;
    }

    public OkHttp3EventListener(OkHttp3RequestInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    public final void callStart(Call call) {
        super.callStart(call);
        System.nanoTime();
    }


    @Override
    public final void callEnd(Call call) {
        super.callEnd(call);
        // u gets wall-clock milliseconds, and callFailed writes the same field, so a call records
        // one end time whichever way it finishes.
        getDetail().u = System.currentTimeMillis();

    }


    @Override
    public final void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);

        getDetail().u = System.currentTimeMillis();
    }

    @Override
    public final void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        dnsStartTime = System.nanoTime();
        getDetail().A = 0;
    }

    @Override
    public final void dnsEnd(Call call, String domainName, List<InetAddress> inetAddresses) {
        super.dnsEnd(call, domainName, inetAddresses);

        // DNS duration in nanoseconds, e.g. a stamp of 1,000 at dnsStart and 4,000 here gives g =
        // 3,000.
        getDetail().g = System.nanoTime() - dnsStartTime;
        getDetail().K = inetAddresses;
        getDetail().J = 0;
    }


    @Override
    public final void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);

        // The attempt count also feeds H, so a second attempt after a failed one writes H = 2.
        connectAttempts++;
        getDetail().H = connectAttempts;
        // connect time is measured from the first attempt
        if (connectAttempts == 1) connectStartTime = System.nanoTime();
        getDetail().A = 0;
    }

    @Override
    public final void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);

        // Measured from the first attempt's stamp, so retries are included: first start at 100, a
        // failure, second start at 300 and end at 500 gives h = 400.
        getDetail().h = System.nanoTime() - connectStartTime;
    }


    @Override
    public final void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);

        // A failure also writes h, so after a final failure h spans from the first attempt to this
        // failure.
        getDetail().h = System.nanoTime() - connectStartTime;
        connectFailures++;
        getDetail().I = connectFailures;
        getDetail().F = inetSocketAddress;
        getDetail().L = proxy.toString();
        // Only a non-null protocol overwrites f; otherwise any earlier value is kept.
        if (protocol != null) getDetail().f = protocol + "";
    }

    @Override
    public final void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
        if (connection == null) {
            return;
        }

        if (connection.socket() != null && connection.socket().getRemoteSocketAddress() != null) {
            getDetail().G = (InetSocketAddress) (connection.socket().getLocalSocketAddress());
            getDetail().F = (InetSocketAddress) (connection.socket().getRemoteSocketAddress());

            if (getDetail().A != 0) {
                getDetail().A = 1;
            }
            if (getDetail().H < 0) {
                getDetail().H = 0;
            }
            if (getDetail().I < 0) {
                getDetail().I = 0;
            }
        }
        // f and L are refreshed from the acquired connection, replacing anything connectFailed
        // wrote.
        if (connection.protocol() != null) {
            getDetail().f = connection.protocol() + "";
        }
        if (connection.route() != null && connection.route().proxy() != null) {
            getDetail().L = connection.route().proxy().toString();
        }

        if (connection.handshake() != null) {
            // P is set only for connections with a TLS handshake; plain connections leave it
            // unchanged.
            getDetail().P = connection.handshake().tlsVersion().javaName();
        }
    }


    @Override
    public final void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        secureConnectStartTime = System.nanoTime();
    }

    @Override
    public final void secureConnectEnd(Call call, Handshake handshake) {
        super.secureConnectEnd(call, handshake);

        getDetail().i = System.nanoTime() - secureConnectStartTime;
    }


    @Override
    public final void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        requestHeadersStartTime = System.nanoTime();
    }

    @Override
    public final void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        requestHeadersEndTime = System.nanoTime();

        getDetail().k = requestHeadersEndTime - requestHeadersStartTime;
        // j starts as the header write time and requestBodyEnd later widens it to cover headers
        // plus body, so for a request without a body j equals k.
        getDetail().j = getDetail().k;
    }


    @Override
    public final void requestBodyStart(Call call) {
        super.requestBodyStart(call);
        requestBodyStartTime = System.nanoTime();
    }

    @Override
    public final void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        requestBodyEndTime = System.nanoTime();
        getDetail().l = requestBodyEndTime - requestBodyStartTime;
        // Example: headers start at 0 and the body ends at 900, which gives j = 900 whatever k is.
        getDetail().j = requestBodyEndTime - requestHeadersStartTime;
    }


    @Override
    public final void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        responseHeadersStartTime = System.nanoTime();
        getDetail().z = System.currentTimeMillis();
        // earliest recorded start among request headers, dns and connect
        long dnsStartTimeA = requestHeadersStartTime;
        // Zero stamps are skipped, e.g. for a request with no DNS or connect stamp. Example:
        // request headers at 1,000, DNS at 400 and connect at 600 give an earliest start of 400;
        // with response headers starting at 1,500 this makes p = 1,100.
        if (dnsStartTime > 0 && dnsStartTime < dnsStartTimeA) {
            dnsStartTimeA = dnsStartTime;
        }
        if (connectStartTime > 0 && connectStartTime < dnsStartTimeA) {
            dnsStartTimeA = connectStartTime;
        }
        // If no stamp was recorded at all, p keeps its previous value.
        if (dnsStartTimeA > 0) {
            getDetail().p = responseHeadersStartTime - dnsStartTimeA;
        }
    }

    @Override
    public final void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        responseHeadersEndTime = System.nanoTime();

        getDetail().n = responseHeadersEndTime - responseHeadersStartTime;
        getDetail().m = getDetail().n;
        // q spans from the start of the request headers to the end of the response headers.
        getDetail().q = responseHeadersEndTime - requestHeadersStartTime;

        // On a redirect the detail is cleared so the follow-up request of the same call is
        // measured from scratch; nothing here sets M back to false.
        if (response.isRedirect()) {
            // 判定为重定向
            getDetail().M = true;

            //复位网络瀑布流临时变量
            dnsStartTime = 0;
            connectStartTime = 0;
            secureConnectStartTime = 0;
            requestHeadersStartTime = 0;
            requestHeadersEndTime = 0;
            requestBodyStartTime = 0;
            requestBodyEndTime = 0;
            responseHeadersStartTime = 0;
            responseHeadersEndTime = 0;
            responseBodyStartTime = 0;
            responseBodyEndTime = 0;

            connectAttempts = 0;
            connectFailures = 0;

            /** status */
            getDetail().A = -1;
            getDetail().J = -1;
            getDetail().K = null;
            getDetail().H = -1;
            getDetail().I = -1;
            getDetail().G = null;
            getDetail().F = null;
            getDetail().L = null;
            getDetail().f = null;

            getDetail().P = null;

            /** transport event*/
            getDetail().g = -1;
            // Durations reset to -1 so that a redirected request that skips a phase, such as DNS
            // on a reused connection, shows -1 rather than the previous request's value.
            getDetail().h = -1;
            getDetail().i = -1;
            getDetail().j = -1;
            getDetail().k = -1;
            getDetail().l = -1;
            getDetail().m = -1;
            getDetail().n = -1;
            getDetail().o = -1;
            getDetail().p = -1;
        }
    }

    @Override
    public final void responseBodyStart(Call call) {
        super.responseBodyStart(call);
        responseBodyStartTime = System.nanoTime();
    }

    @Override
    public final void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        responseBodyEndTime = System.nanoTime();
        getDetail().o = responseBodyEndTime - responseBodyStartTime;
        // m widens from the header read time to headers plus body: headers start at 2,000 and the
        // body ends at 5,000, which gives m = 3,000.
        getDetail().m = responseBodyEndTime - responseHeadersStartTime;
    }

    public static class Factory implements EventListener.Factory {
        public OkHttp3RequestInterceptor interceptor;

        public Factory(OkHttp3RequestInterceptor interceptor) {
            this.interceptor = interceptor;
        }

        @Override
        public final EventListener create(Call call) {
            // A new listener per call keeps stamps and counters of concurrent calls apart, while
            // all of them share the factory's interceptor.
            return new com.meituan.metrics.traffic.okhttp3.eventlistener.OkHttp3EventListener(interceptor);
        }
    }
}
