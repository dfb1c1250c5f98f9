// Stands in for the IM SDK's HTTP call: the client's interceptors, then the request over HttpURLConnection.
package com.sankuai.xm.network.net.http;

import com.sankuai.xm.base.service.ServiceManager;
import com.sankuai.xm.network.net.NetCall;
import com.sankuai.xm.network.net.NetClient;
import com.sankuai.xm.network.net.NetRequest;
import com.sankuai.xm.network.net.NetResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpCall implements NetCall {
    private final NetClient client;
    private final NetRequest request;
    private volatile boolean cancelled;

    public HttpCall(NetClient client, NetRequest request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public NetResponse executeSync() throws Exception {
        List<HttpInterceptor> interceptors = new ArrayList<>();
        for (Object interceptor : client.interceptors) {
            if (interceptor instanceof HttpInterceptor) {
                interceptors.add((HttpInterceptor) interceptor);
            }
        }
        return new HttpChain(interceptors, 0, request, this).proceed(request);
    }

    NetResponse perform(NetRequest request) throws Exception {
        if (cancelled) {
            throw new java.io.IOException("cancelled");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            connection.setRequestMethod(request.method == null ? "GET" : request.method);
            connection.setInstanceFollowRedirects(request.followRedirects);
            connection.setConnectTimeout((int) (request.connectTimeout > 0 ? request.connectTimeout : request.timeout));
            connection.setReadTimeout((int) (request.readTimeout > 0 ? request.readTimeout : request.timeout));
            if (request.headers != null) {
                for (Map.Entry<String, String> header : request.headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            NetResponse response = new NetResponse();
            response.statusCode = connection.getResponseCode();
            response.message = connection.getResponseMessage();
            response.contentLength = connection.getContentLengthLong();
            response.headers = new HashMap<>();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    response.headers.put(header.getKey(), header.getValue().get(0));
                }
            }
            InputStream in = response.statusCode < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                in.close();
            }
            response.body = body.toString(StandardCharsets.UTF_8.name());
            return response;
        } finally {
            connection.disconnect();
        }
    }

    /** Runs on the IO thread and hands the outcome to the callback. */
    @Override
    public void execute(NetClient.NetCallback callback) {
        ServiceManager.getScheduler().runOnIOThread(() -> {
            try {
                NetResponse response = executeSync();
                if (callback != null) {
                    callback.onResponse(response);
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.onFailure(request, e);
                }
            }
        });
    }

    @Override
    public boolean isRetryInternal() {
        return false;
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public NetRequest getRequest() {
        return request;
    }
}
