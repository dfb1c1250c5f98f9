/*
 * Records traffic for OkHttp 3 calls as a network interceptor, with the same steps as the OkHttp 2
 * version plus its own processing cost. The request method, headers and body size go to a per-call
 * tracker before the chain proceeds, and the status and headers are tracked after it returns. The
 * returned response carries a body that reads through the tracker. onWrapper expects an
 * OkHttpClient.Builder, so it has to run before the client is built.
 */
package com.meituan.metrics.traffic.okhttp3;

import androidx.annotation.Keep;

import com.meituan.metrics.traffic.HttpConnectionTracker;
import com.meituan.metrics.traffic.HttpTracker;
import com.meituan.metrics.traffic.MetricsTrafficManager;
import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.metrics.traffic.reflection.ReflectWrapper;
import com.meituan.metrics.traffic.report.DataUtils;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Okio;

@Keep
public class OkHttp3Interceptor implements Interceptor, ReflectWrapper {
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
        long startTime = System.currentTimeMillis();
        Request request = chain.request();
        HttpConnectionTracker httpTracker = HttpTracker.create(request.url().toString(), MetricsTrafficManager.getInstance());
        httpTracker.trackRequest(request.method(), toMultimap(request.headers()));
        TrafficRecord.Detail detail = new TrafficRecord.Detail();
        detail.clientType = "okhttp3";
        httpTracker.reportDetail(detail);
        httpTracker.reportRequestBody(request.body() != null ? request.body().contentLength() : 0L);
        // This first cost covers only the request-side tracking, from entry up to handing the
        // request to the chain.
        DataUtils.recordCost(true, "oi", startTime);
        Response response = chain.proceed(request);
        // Resetting the start time after proceed keeps network time out of the second cost, which
        // covers only the response tracking.
        startTime = System.currentTimeMillis();
        ResponseBody responseBody = response.body();
        httpTracker.trackResponse(response.code(), response.message(), toMultimap(response.headers()));
        DataUtils.recordCost(false, "oi", startTime);
        // Content type and length carry over from the original body. Only the source is swapped
        // for the tracker's stream.
        return response.newBuilder().body(ResponseBody.create(responseBody.contentType(), responseBody.contentLength(),
                Okio.buffer(Okio.source(httpTracker.trackResponseBody(responseBody.byteStream()))))).build();
    }

    @Override
    public void onWrapper(Object wrapper) {
        if (wrapper instanceof OkHttpClient.Builder) {
            OkHttpClient.Builder builder = ((OkHttpClient.Builder) wrapper);
            builder.addNetworkInterceptor(this);
            // The request-level and privacy interceptors register themselves on the same builder.
            new OkHttp3RequestInterceptor().onWrapper(builder);
            new OkHttp3PrivacyInterceptor().onWrapper(builder);
        }
    }
}
