/*
 * Implements the tunnel client on OkHttp: initClient builds one shared client from the config,
 * with a disk cache, timeouts and pool, optional CDN recovery interceptors, a listener for each
 * call and a custom DNS resolver. download and upload build requests from a RequestMessage and
 * execute them synchronously on the caller's thread. In-flight download calls are kept in a map
 * keyed by task so cancelTask can abort them; an entry stays until cancelTask or removeTask clears
 * it. initClient must run before download or upload, which dereference the client.
 */
package com.sankuai.statictunnel.Tunnel.OkHttpTunnel;

import com.meituan.android.httpdns.HttpDnsManager;
import com.meituan.android.httpdns.TextUtils;
import com.meituan.metrics.traffic.reflection.OkHttp3Wrapper;
import com.meituan.phoenix.Phoenix;
import com.meituan.phoenix.core.OkHttp3PhoenixInterceptorFactory;
import com.meituan.phoenix.core.PhoenixBuilder;
import com.sankuai.statictunnel.LogAndMonitor.STLog;
import com.sankuai.statictunnel.StaticTunnel;
import com.sankuai.statictunnel.Tunnel.TunnelClient;
import com.sankuai.statictunnel.Tunnel.TunnelConfig;
import com.sankuai.statictunnel.common.RequestMessage;
import com.sankuai.statictunnel.download.DownloadResponse;
import com.sankuai.statictunnel.download.DownloadTask;
import com.sankuai.statictunnel.upload.UploadTask;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.Dns;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkClient implements TunnelClient {

    public OkHttpClient httpClient;

    /**
     * A concurrent map, so puts, removes and lookups from different threads need no extra locking.
     */
    public final ConcurrentHashMap activeCalls = new ConcurrentHashMap();

    @Override
    public final void cancelTask(DownloadTask downloadTask) {
        // Removing first means a second cancel for the same task finds nothing and does nothing.
        Call remove = (Call) this.activeCalls.remove(downloadTask);
        if (remove!=null) {
            STLog.logTagged("OkClient", "okclient cancel");
            remove.cancel();
        }
    }

    @Override
    public final DownloadResponse download(DownloadTask task, RequestMessage requestMessage) throws IOException {
        Objects.requireNonNull(task);
        Response response;
        Request.Builder builder = new Request.Builder();
        builder.url(requestMessage.url);
        builder.tag(null);
        // Headers are added, not set, so each map entry becomes its own header line.
        for (String name : requestMessage.headers.keySet()) {
            builder.addHeader(name, requestMessage.headers.get(name));
        }
        Call newCall = this.httpClient.newCall(builder.build());
        STLog.logInfo("task:" + task.hashCode() + ";client:" + this.hashCode() + " begin execute download, url:" + (String) null);
        // Registered before executing, so a cancel while connecting, awaiting headers or reading
        // the body interrupts the call.
        this.activeCalls.put(task, newCall);
        response = newCall.execute();
        DownloadResponse.Builder responseBuilder = new DownloadResponse.Builder();
        responseBuilder.code = response.code();
        response.message();
        // served from the cache only when no network response was involved
        responseBuilder.fromCache = response.cacheResponse() != null && response.networkResponse() == null;
        if (response.body() != null) {
            // The stream is returned open and not closed here; whoever consumes the response must
            // close it to release the connection.
            responseBuilder.inputStream = response.body().byteStream();
            responseBuilder.contentLength = response.body().contentLength();
        }
        for (String headerName : response.headers().names()) {
            List<String> headers = response.headers(headerName);
            if (headers.size() > 0) {
                responseBuilder.headers.put(headerName, headers);
            }
        }
        return new DownloadResponse(responseBuilder);
    }

    @Override
    public final void initClient(TunnelConfig config) {
        File file;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttp3Wrapper.wrap(builder);
        Objects.requireNonNull(config);
        if (StaticTunnel.context != null) {
            // The cache lives under the app cache dir; without a context the relative path
            // resolves against the process working directory.
            file = new File(StaticTunnel.context.getCacheDir(), "static_tunnel_ok_cache");
        } else {
            file = new File("static_tunnel_ok_cache");
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        // 104857600 bytes is 100 MiB, the most the cache keeps before evicting entries.
        builder.cache(new Cache(file, 104857600));
        // All durations are read in TunnelConfig.timeUnit, milliseconds by default; a callTimeout
        // of 0 leaves whole calls unbounded.
        builder.connectTimeout(config.connectTimeout, TunnelConfig.timeUnit);
        builder.readTimeout(config.readTimeout, TunnelConfig.timeUnit);
        builder.writeTimeout(config.writeTimeout, TunnelConfig.timeUnit);
        builder.connectionPool(new ConnectionPool(config.maxIdleConnections, config.keepAliveDuration, TunnelConfig.timeUnit));
        builder.callTimeout(config.callTimeout, TunnelConfig.timeUnit);
        // A fresh listener is made for every call and tagged with bizId from the config passed in.
        builder.eventListenerFactory(new EventListener.Factory() {
            @Override
            public final EventListener create(Call call) {
                Objects.requireNonNull(OkClient.this);
                String bizId = null;
                if (TextUtils.isEmpty(null)) {
                    bizId = config.bizId;
                } else {
                    Objects.requireNonNull(OkClient.this);
                }
                return new OkEventListener(call, bizId);
            }
        });
        if (config.useCdnRecovery) {
            List<String> keyList = config.cdnRecoveryKeyList;
            if (keyList != null && keyList.size() != 0) {
                // One Phoenix interceptor is added per key, in list order, as application
                // interceptors.
                for (String str : keyList) {
                    PhoenixBuilder phoenixBuilder = Phoenix.builder(str);
                    OkHttp3PhoenixInterceptorFactory okHttp3PhoenixInterceptorFactory = new OkHttp3PhoenixInterceptorFactory();
                    builder.addInterceptor((Interceptor) okHttp3PhoenixInterceptorFactory.create(phoenixBuilder));
                }
            }
        }
        boolean useHttpDns = config.useHttpDns;
        boolean ipv4First = config.ipv4First;
        HttpDnsManager.Builder dnsBuilder = new HttpDnsManager.Builder();
        dnsBuilder.logger = new STLog.HttpDNSLog();
        HttpDnsManager dnsManager = dnsBuilder.build(StaticTunnel.context);
        // ipv4First becomes the flag that sorts resolved addresses by length.
        builder.dns(new PhoenixDns(useHttpDns, dnsManager, ipv4First));
        this.httpClient = builder.build();
    }

    @Override
    public final Response upload(RequestMessage request, RequestBody requestBody, UploadTask uploadTask) throws IOException {
        Request.Builder builder = new Request.Builder();
        // Any method other than POST, including a null one, is sent as PUT.
        if ("POST".equalsIgnoreCase(request.method)) {
            builder.post(requestBody);
        } else {
            builder.put(requestBody);
        }
        builder.url(request.url);
        for (String name : request.headers.keySet()) {
            builder.addHeader(name, request.headers.get(name));
        }
        // The Call is stored on the task before execute, so code holding the task can reach the
        // running call.
        return (uploadTask.okCall = this.httpClient.newCall(builder.build())).execute();
    }

    @Override
    public final void removeTask(DownloadTask downloadTask) {
        // Drops the entry without cancelling the call, so a later cancelTask for this task does
        // nothing.
        this.activeCalls.remove(downloadTask);
    }

    static class PhoenixDns implements Dns {
        public final boolean httpDnsEnabled;
        public final HttpDnsManager dnsManager;
        /**
         * When true, lookup results are reordered so 4-byte IPv4 addresses come before 16-byte
         * IPv6 ones.
         */
        public final boolean sortByAddressLength;

        public PhoenixDns(final boolean httpDnsEnabled, final HttpDnsManager httpDnsManager, final boolean sortByAddressLength) {
            this.httpDnsEnabled = httpDnsEnabled;
            this.dnsManager = httpDnsManager;
            this.sortByAddressLength = sortByAddressLength;
        }

        @Override
        public final List<InetAddress> lookup(final String hostname) throws UnknownHostException {
            try {
                final List<InetAddress> addresses;
                if (this.httpDnsEnabled) {
                    STLog.logTagged("OkClient", "http dns");
                    addresses = this.dnsManager.lookupAllByName(hostname);
                } else {
                    STLog.logTagged("OkClient", "local dns");
                    // Arrays.asList is fixed-size but allows element replacement, so the sort
                    // below can reorder it in place.
                    addresses = Arrays.asList(InetAddress.getAllByName(hostname));
                }
                // Collections.sort is stable, so addresses of one family keep the resolver's
                // order: [v6a, v4a, v6b, v4b] becomes [v4a, v4b, v6a, v6b].
                if (this.sortByAddressLength && addresses != null && addresses.size() > 1) {
                    Collections.sort(addresses, new AddressLengthComparator());
                }
                STLog.logTagged("OkClient", "dns ip list:" + addresses);
                return addresses;
            } catch (NullPointerException e) {
                final UnknownHostException unknownHostException = new UnknownHostException("Broken system behaviour for dns lookup of " + hostname);
                unknownHostException.initCause(e);
                throw unknownHostException;
            }
        }

        // orders addresses by byte length, so IPv4 addresses come before IPv6 ones
        static class AddressLengthComparator implements Comparator<InetAddress> {
            @Override
            public final int compare(InetAddress first, InetAddress second) {
                // A null address or null byte array counts as length 0 and so sorts first.
                int firstLength = first == null ? 0 : (first.getAddress() == null ? 0 : first.getAddress().length);
                int secondLength = second == null ? 0 : (second.getAddress() == null ? 0 : second.getAddress().length);
                // Lengths are at most 16, so the subtraction cannot overflow.
                return firstLength - secondLength;
            }

            public AddressLengthComparator() {
            }
        }
    }
}
