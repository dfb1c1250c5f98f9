/*
 * Records per-call timing and context for OkHttp 2 as an application interceptor, but only while
 * detail reporting is on. A detail record gets the client type, start time, network type and app
 * state, and goes to a new tracker along with the method, headers and request body size. After the
 * chain returns, the record gets the protocol, end time and duration, and the response body is
 * rebuilt to read through the tracker. A failure from the chain is timed, passed to the tracker's
 * error method and rethrown.
 */
package com.meituan.metrics.traffic.okhttp;

import android.content.Context;

import androidx.annotation.Keep;

import com.meituan.android.common.metricx.helpers.AppBus;
import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.meituan.android.common.metricx.utils.NetWorkUtils;
import com.meituan.metrics.traffic.HttpConnectionTracker;
import com.meituan.metrics.traffic.HttpTracker;
import com.meituan.metrics.traffic.MetricsTrafficManager;
import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.metrics.traffic.reflection.ReflectWrapper;
import com.meituan.metrics.traffic.report.ReportDetailManager;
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
public class OkHttp2RequestInterceptor implements Interceptor, ReflectWrapper {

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
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // With reporting off, the call goes straight through: no tracker is created and nothing is
        // recorded.
        if (!ReportDetailManager.getInstance().reportEnabled) {
            return chain.proceed(chain.request());
        }
        TrafficRecord.Detail detail = new TrafficRecord.Detail();
        detail.isNetworkInterceptor = false;
        detail.clientType = "okhttp2";
        detail.startTime = System.currentTimeMillis();
        Context context = ContextProvider.getInstance().getContext();
        if (context != null) {
            // Without a context, the network type stays at its default.
            detail.networkType = NetWorkUtils.getNetworkType(context);
        }
        detail.appState = AppBus.getInstance().appState;

        Request request = chain.request();
        HttpConnectionTracker httpTracker = HttpTracker.create(request.urlString(), MetricsTrafficManager.getInstance());
        // The detail object is handed over here. Its protocol, end time and duration are written
        // later onto that same object.
        httpTracker.reportDetail(detail);
        httpTracker.trackRequest(request.method(), toMultimap(request.headers()));
        httpTracker.reportRequestBody(request.body() != null ? request.body().contentLength() : 0);
        Response response;
        try {
            response = chain.proceed(request);
            // String concatenation turns a null protocol into the text "null" instead of throwing.
            detail.protocol = response.protocol() + "";
            ResponseBody responseBody = response.body();
            detail.endTime = System.currentTimeMillis();
            // The end time is taken once the headers are back but before the body is read, so the
            // duration leaves out the body download. For example, start 1000 and end 1250 give 250
            // ms.
            detail.duration = detail.endTime - detail.startTime;
            httpTracker.trackResponse(response.code(), response.message(), toMultimap(response.headers()));
            Response.Builder builder = response.newBuilder();
            builder.body(ResponseBody.create(responseBody.contentType(), responseBody.contentLength(), Okio.buffer(Okio.source(httpTracker.trackResponseBody(responseBody.byteStream())))));
            return builder.build();
        } catch (Exception e) {
            detail.endTime = System.currentTimeMillis();
            detail.duration = detail.endTime - detail.startTime;
            httpTracker.error(e);
            // The original exception is rethrown after timing and reporting, so callers still see
            // the failure.
            throw e;
        }
    }

    @Override
    public void onWrapper(Object wrapper) {
        if (wrapper instanceof OkHttpClient) {
            ((OkHttpClient) wrapper).interceptors().add(this);
        }
    }
}
