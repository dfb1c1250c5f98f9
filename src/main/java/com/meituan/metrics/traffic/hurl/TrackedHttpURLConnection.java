/*
 * Records one HttpURLConnection exchange. It obtains a tracker for the URL string and reports a
 * source detail on construction, then reports the request once and the response once, and wraps
 * the body streams. HttpsURLConnection$ calls trackRequest, trackAll and the stream getters in
 * whatever order its caller uses the connection. requestTracked and responseTracked keep each
 * report to a single call. disconnect closes the wrapped streams before disconnecting the
 * connection and the tracker.
 */
package com.meituan.metrics.traffic.hurl;

import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.meituan.android.common.metricx.helpers.AppBus;
import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.meituan.android.common.metricx.utils.NetWorkUtils;
import com.meituan.metrics.traffic.HttpConnectionTracker;
import com.meituan.metrics.traffic.HttpTracker;
import com.meituan.metrics.traffic.MetricsTrafficManager;
import com.meituan.metrics.traffic.TrafficRecord;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

final class TrackedHttpURLConnection {

    public final HttpURLConnection connection;
    public final HttpConnectionTracker tracker;

    /**
     * Both flags are set in finally blocks, so a report that throws is not retried.
     */
    public boolean requestTracked;
    public boolean responseTracked;
    /**
     * These hold the tracker's wrapped streams so disconnect can close them. Each stays null until
     * its stream getter succeeds.
     */
    public OutputStream requestBody;
    public InputStream responseBody;

    public TrackedHttpURLConnection(HttpURLConnection connection) {
        this.connection = connection;
        this.tracker = HttpTracker.a(
                connection.getURL().toString(),
                MetricsTrafficManager.b());

        // 当前请求的来源
        TrafficRecord.Detail detail = new TrafficRecord.Detail();
        // A fixed label attached to the detail record made for each connection in this class.
        detail.networkLibName = "httpURLConnection";
        Context context = ContextProvider.b().a();
        // Without a context, the network type is left unset.
        if (context != null) {
            // 当前请求的网络状态
            detail.networkType = NetWorkUtils.c(context);
        }
        Objects.requireNonNull(AppBus.b());
        detail.appState = AppBus.p;
        tracker.reportDetail(detail);
    }

    public String getRequestMethod() {
        // Example: doOutput true with the default GET yields POST, while doOutput false returns
        // the stored method unchanged.
        if (connection.getDoOutput() && connection.getRequestMethod().equals("GET")) {
            return "POST";
        } else {
            return connection.getRequestMethod();
        }
    }

    public Map<String, List<String>> getRequestProperties() {
        try {
            return connection.getRequestProperties();
        } catch (IllegalStateException e) {
            return Collections.emptyMap();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public long getHeaderFieldLong(String key, long defaultValue) {
        trackAll();
        return connection.getHeaderFieldLong(key, defaultValue);
    }

    public void disconnect() {
        // Each close has its own catch, so a failing stream cannot stop the connection and the
        // tracker from being disconnected.
        if (requestBody != null) {
            try {
                requestBody.close();
            } catch (Exception ignored) {
            }
        }

        if (responseBody != null) {
            try {
                responseBody.close();
            } catch (Exception ignored) {
            }
        }

        connection.disconnect();
        tracker.disconnect();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public long getContentLengthLong() {
        trackAll();
        return connection.getContentLengthLong();
    }

    public InputStream getInputStream() throws IOException {
        // The request is recorded before connection.getInputStream sends it, while its properties
        // are still readable.
        trackRequest();
        try {
            InputStream in = connection.getInputStream();
            // Runs only after the stream is obtained. A failing status skips it and leaves the
            // response report to trackAll.
            trackResponse();
            responseBody = tracker.trackResponseBody(in);
            return responseBody;
        } catch (IOException e) {
            tracker.error(e);
            throw e;
        }
    }

    public OutputStream getOutputStream() throws IOException {
        trackRequest();
        try {
            requestBody = tracker.trackRequestBody(connection.getOutputStream());
            return requestBody;
        } catch (IOException e) {
            tracker.error(e);
            throw e;
        }
    }

    @Override
    public String toString() {
        return connection.toString();
    }

    void trackRequest() {
        if (!requestTracked) {
            try {
                tracker.trackRequest(getRequestMethod(), getRequestProperties());
            } finally {
                requestTracked = true;
            }
        }
    }

    void trackResponse() throws IOException {
        if (!responseTracked) {
            try {
                // getResponseCode may still throw here; the flag is set anyway, and the exception
                // reaches the caller.
                tracker.trackResponse(connection.getResponseCode(),
                        connection.getResponseMessage(), connection.getHeaderFields());
            } finally {
                responseTracked = true;
            }
        }
    }

    void trackAll() {
        try {
            if (!requestTracked) {
                trackRequest();
            }

            trackResponse();
        } catch (IOException ignored) {
            // getResponse fail
        }
    }
}
