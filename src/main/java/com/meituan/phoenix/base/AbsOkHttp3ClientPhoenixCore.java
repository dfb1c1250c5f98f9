/*
 * Adapts the fallback flow to OkHttp 3 by building one client per core and sending each attempt
 * through it with the host swapped for a CDN host. The constructor passes the builder through
 * OkHttp3Wrapper, adds 10-second connect, read and write timeouts when the builder is a
 * SelfRequestPhoenixBuilder, and gives the client a pool that keeps no idle connections.
 * Subclasses supply buildRequest, which turns their own request into an okhttp3.Request, and
 * convertResponse, which turns the OkHttp response back into their type; execute3 calls them in
 * that order.
 */
package com.meituan.phoenix.base;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meituan.metrics.traffic.reflection.OkHttp3Wrapper;
import com.meituan.phoenix.Phoenix;
import com.meituan.phoenix.core.PhoenixBuilder;
import com.meituan.phoenix.core.SelfRequestPhoenixBuilder;
import com.meituan.phoenix.data.PhoenixConfig;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * okHttp3 core
 * <p>
 * SrcRequest 原始请求
 * SrcResponse 转换的响应
 */
public abstract class AbsOkHttp3ClientPhoenixCore<SrcRequest, SrcResponse> extends AbsPhoenixCore<SrcRequest, OkHttpClient, SrcResponse> {
    public final OkHttpClient client;

    public AbsOkHttp3ClientPhoenixCore(Context context, @NonNull PhoenixBuilder builder) {
        super(context, builder);
        OkHttpClient.Builder temp = new OkHttpClient.Builder();
        OkHttp3Wrapper.wrapBuilder(temp);
        if (builder instanceof SelfRequestPhoenixBuilder) {
            SelfRequestPhoenixBuilder temp2 = (SelfRequestPhoenixBuilder) builder;
            temp.connectTimeout(10, TimeUnit.SECONDS);
            temp.readTimeout(10, TimeUnit.SECONDS);
            temp.writeTimeout(10, TimeUnit.SECONDS);
        }
        // Zero idle connections with a one-second keep-alive means connections are not held for
        // reuse after a call.
        temp.connectionPool(new ConnectionPool(0, 1, TimeUnit.SECONDS));
        client = temp.build();
    }

    @Override
    public final SrcResponse execute3(@NonNull SrcRequest request, String host, OkHttpClient executor) throws IOException {
        okhttp3.Request sentRequest = buildRequest(request);
        // Only the host is replaced; scheme, port, path and query stay as buildRequest produced
        // them.
        HttpUrl url = sentRequest.url().newBuilder().host(host).build();
        okhttp3.Request newRequest = sentRequest.newBuilder().url(url).build();
        PhoenixConfig config = Phoenix.config;
        // The call runs on this core's own client, synchronously on the calling thread.
        return convertResponse(client.newCall(newRequest).execute(), request);
    }

    public abstract okhttp3.Request buildRequest(SrcRequest request);

    public abstract SrcResponse convertResponse(okhttp3.Response request, SrcRequest srcRequest);
}
