/*
 * Records traffic for OkHttp 2 calls as a network interceptor. The request method, headers and
 * body size go to a per-call tracker before the chain proceeds, and the status and headers go to
 * it after the chain returns. The response body is then swapped for one that reads through the
 * tracker. Attaching this interceptor to a client through onWrapper also registers the
 * request-level and privacy interceptors on that client.
 */
package com.meituan.metrics.traffic.okhttp;

import androidx.annotation.Keep;

import com.meituan.metrics.traffic.HttpConnectionTracker;
import com.meituan.metrics.traffic.HttpTracker;
import com.meituan.metrics.traffic.MetricsTrafficManager;
import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.metrics.traffic.reflection.ReflectWrapper;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okio.Okio;

@Keep
public class OkHttp2Interceptor implements Interceptor, ReflectWrapper {

    /**
     * Copies headers into a map from name to values, in the order names() yields them. Null
     * headers give an empty map, not null.
     */
    private Map<String, List<String>> toMultimap(Headers headers) {
        Map<String, List<String>> mapValues = new LinkedHashMap<>();
        if (headers == null) {
            return mapValues;
        }
        Set<String> names = headers.names();
        for (String name : names) {
            mapValues.put(name, headers.values(name));
        }
        return mapValues;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpConnectionTracker httpTracker = HttpTracker.create(request.urlString(), MetricsTrafficManager.getInstance());
        httpTracker.trackRequest(request.method(), toMultimap(request.headers()));
        TrafficRecord.Detail detail = new TrafficRecord.Detail();
        detail.clientType = "okhttp2";
        httpTracker.reportDetail(detail);
        // A request with no body, such as a plain GET, reports 0 bytes.
        httpTracker.reportRequestBody(request.body() != null ? request.body().contentLength() : 0);
        Response response = chain.proceed(request);
        ResponseBody responseBody = response.body();
        httpTracker.trackResponse(response.code(), response.message(), toMultimap(response.headers()));
        Response.Builder builder = response.newBuilder();
        // Content type and length are kept from the original body. Only the byte source changes,
        // so reads go through the stream the tracker returns.
        builder.body(ResponseBody.create(responseBody.contentType(), responseBody.contentLength(), Okio.buffer(Okio.source(httpTracker.trackResponseBody(responseBody.byteStream())))));
        return builder.build();
    }

    @Override
    public void onWrapper(Object wrapper) {
        // Any object other than an OkHttpClient is ignored and nothing is registered.
        if (wrapper instanceof OkHttpClient) {
            ((OkHttpClient) wrapper).networkInterceptors().add(this);
            new OkHttp2RequestInterceptor().onWrapper(wrapper);
            new OkHttp2PrivacyInterceptor().onWrapper(wrapper);
        }
    }
}
