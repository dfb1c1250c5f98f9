/*
 * Wraps an HttpURLConnection so that calls which reach the network are gated by the forbidden flag
 * and traffic is reported through TrackedHttpURLConnection. Each override forwards either to the
 * raw delegate in trackedConnection.connection or to trackedConnection itself. Response-side calls
 * invoke trackAll, and connect invokes trackRequest, before the delegate acts, so whichever of
 * these the caller reaches first triggers tracking. Calls that set up the request are forwarded
 * unchanged even when forbidden.
 */
package com.meituan.metrics.traffic.hurl;

import android.os.Build;

import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 带隐私检查与流量统计的 HttpURLConnection 包装
 */
final class PrivacyHttpURLConnection extends HttpURLConnection {

    /** Non-null. */
    public final TrackedHttpURLConnection trackedConnection;
    /**
     * Fixed at construction. When true, every call that reaches the network throws before the
     * delegate is touched: connect, the streams, content, response code and message, and
     * permission. Header getters return their empty value instead. Request setters and plain
     * getters still pass through.
     */
    public final boolean forbidden;

    /**
     * Passing a null delegate throws NullPointerException at delegate.getURL(). The wrapper's own
     * superclass state is built only from that URL.
     */
    public PrivacyHttpURLConnection(HttpURLConnection delegate, boolean forbidden) {
        super(delegate.getURL());
        trackedConnection = new TrackedHttpURLConnection(
                delegate
        );
        this.forbidden = forbidden;
    }

    // These all call the delegate. Some call trackRequest() or trackAll() first.

    @Override
    public final void addRequestProperty(String field, String newValue) {
        // Request setters like this one are not gated, so a forbidden connection can still be
        // configured.
        trackedConnection.connection.addRequestProperty(field, newValue);
    }

    @Override
    public final void connect() throws IOException {
        // The forbidden check comes before trackRequest, so a blocked request is never tracked.
        // Only IOException is reported to tracker.error and then rethrown unchanged; runtime
        // exceptions pass through without being reported.
        PrivacyForbiddenException.throwIfForbidden(forbidden);
        trackedConnection.trackRequest();
        try {
            trackedConnection.connection.connect();
        } catch (IOException e) {
            trackedConnection.tracker.error(e);
            throw e;
        }
    }

    @Override
    public final boolean getAllowUserInteraction() {
        return trackedConnection.connection.getAllowUserInteraction();
    }

    @Override
    public final int getConnectTimeout() {
        return trackedConnection.connection.getConnectTimeout();
    }

    @Override
    public final Object getContent() throws IOException {
        // Content retrieval is gated and tracked, in that order.
        PrivacyForbiddenException.throwIfForbidden(forbidden);
        trackedConnection.trackAll();
        return trackedConnection.connection.getContent();
    }

    @Override
    public final String getContentEncoding() {
        // When not forbidden this getter goes straight to the delegate without calling trackAll,
        // unlike getContentType below.
        if (forbidden) return null;
        return trackedConnection.connection.getContentEncoding();
    }

    @Override
    public final int getContentLength() {
        // Header and metadata getters like this one return their empty value when forbidden and
        // otherwise call trackAll.
        if (forbidden) return -1;
        trackedConnection.trackAll();
        return trackedConnection.connection.getContentLength();
    }

    @Override
    public final String getContentType() {
        if (forbidden) return null;
        trackedConnection.trackAll();
        return trackedConnection.connection.getContentType();
    }

    @Override
    public final long getDate() {
        // Returns 0 when forbidden, the same value HttpURLConnection uses for an unknown date;
        // like getExpiration and getLastModified, this getter does not track.
        if (forbidden) return 0;
        return trackedConnection.connection.getDate();
    }

    @Override
    public final boolean getDefaultUseCaches() {
        return trackedConnection.connection.getDefaultUseCaches();
    }

    @Override
    public final boolean getDoInput() {
        return trackedConnection.connection.getDoInput();
    }

    @Override
    public final boolean getDoOutput() {
        return trackedConnection.connection.getDoOutput();
    }

    @Override
    public final InputStream getErrorStream() {
        // This method is neither gated by forbidden nor tracked.
        return trackedConnection.connection.getErrorStream();
    }

    @Override
    public final long getExpiration() {
        if (forbidden) return 0;
        return trackedConnection.connection.getExpiration();
    }

    @Override
    public final String getHeaderField(int pos) {
        if (forbidden) return null;
        trackedConnection.trackAll();
        return trackedConnection.connection.getHeaderField(pos);
    }

    @Override
    public final long getHeaderFieldDate(String field, long defaultValue) {
        // When forbidden, the caller's default value is returned unchanged.
        if (forbidden) return defaultValue;
        trackedConnection.trackAll();
        return trackedConnection.connection.getHeaderFieldDate(field, defaultValue);
    }

    @Override
    public final int getHeaderFieldInt(String field, int defaultValue) {
        if (forbidden) return defaultValue;
        trackedConnection.trackAll();
        return trackedConnection.connection.getHeaderFieldInt(field, defaultValue);
    }

    @Override
    public final String getHeaderFieldKey(int posn) {
        if (forbidden) return null;
        trackedConnection.trackAll();
        return trackedConnection.connection.getHeaderFieldKey(posn);
    }

    @Override
    public final Map<String, List<String>> getHeaderFields() {
        // When forbidden this returns an immutable empty map, so callers that modify the result
        // will throw.
        if (forbidden) return Collections.emptyMap();
        trackedConnection.trackAll();
        return trackedConnection.connection.getHeaderFields();
    }

    @Override
    public final long getIfModifiedSince() {
        return trackedConnection.connection.getIfModifiedSince();
    }

    @Override
    public final InputStream getInputStream() throws IOException {
        // Unlike most methods here, this one calls the tracker's getInputStream rather than the
        // raw delegate's, and returns whatever the tracker gives back.
        PrivacyForbiddenException.throwIfForbidden(forbidden);
        return trackedConnection.getInputStream();
    }

    @Override
    public final boolean getInstanceFollowRedirects() {
        return trackedConnection.connection.getInstanceFollowRedirects();
    }

    @Override
    public final long getLastModified() {
        if (forbidden) return 0;
        return trackedConnection.connection.getLastModified();
    }

    @Override
    public final OutputStream getOutputStream() throws IOException {
        PrivacyForbiddenException.throwIfForbidden(forbidden);
        // After the forbidden check, this also goes through the tracker rather than the raw
        // delegate.
        return trackedConnection.getOutputStream();
    }

    @Override
    public final Permission getPermission() throws IOException {
        // This is gated even though it only asks the delegate for a permission object.
        PrivacyForbiddenException.throwIfForbidden(forbidden);
        return trackedConnection.connection.getPermission();
    }

    @Override
    public final int getReadTimeout() {
        return trackedConnection.connection.getReadTimeout();
    }

    @Override
    public final String getRequestProperty(String field) {
        return trackedConnection.connection.getRequestProperty(field);
    }

    @Override
    public final int getResponseCode() throws IOException {
        // If the tracker has not yet recorded the request, the input stream is opened first and
        // any failure is discarded. For example, with a 404 response the standard getInputStream
        // throws FileNotFoundException; that exception is swallowed, trackAll runs, and the
        // delegate's getResponseCode still returns 404.
        PrivacyForbiddenException.throwIfForbidden(forbidden);
        // Open the input stream first so that the response gets tracked; failures are ignored here
        if (!trackedConnection.requestTracked) {
            try {
                trackedConnection.getInputStream();
            } catch (Exception ignore) {
            }
        }
        trackedConnection.trackAll();
        return trackedConnection.connection.getResponseCode();
    }

    @Override
    public final String getResponseMessage() throws IOException {
        // The response message is gated and tracked just like the response code, but without
        // opening the input stream first.
        PrivacyForbiddenException.throwIfForbidden(forbidden);
        trackedConnection.trackAll();
        return trackedConnection.connection.getResponseMessage();
    }

    @Override
    public final URL getURL() {
        // Returns the delegate's URL, not the URL passed to super.
        return trackedConnection.connection.getURL();
    }

    @Override
    public final boolean getUseCaches() {
        return trackedConnection.connection.getUseCaches();
    }

    @Override
    public final void setAllowUserInteraction(boolean newValue) {
        trackedConnection.connection.setAllowUserInteraction(newValue);
    }

    @Override
    public final void setChunkedStreamingMode(int chunkLength) {
        // Streaming-mode and timeout setters pass straight through, so the delegate's own rules
        // apply, such as IllegalStateException once it is connected.
        trackedConnection.connection.setChunkedStreamingMode(chunkLength);
    }

    @Override
    public final void setConnectTimeout(int timeoutMillis) {
        trackedConnection.connection.setConnectTimeout(timeoutMillis);
    }

    @Override
    public final void setDefaultUseCaches(boolean newValue) {
        trackedConnection.connection.setDefaultUseCaches(newValue);
    }

    @Override
    public final void setDoInput(boolean newValue) {
        trackedConnection.connection.setDoInput(newValue);
    }

    @Override
    public final void setDoOutput(boolean newValue) {
        trackedConnection.connection.setDoOutput(newValue);
    }

    @Override
    public final void setFixedLengthStreamingMode(int contentLength) {
        trackedConnection.connection.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public final void setIfModifiedSince(long newValue) {
        trackedConnection.connection.setIfModifiedSince(newValue);
    }

    @Override
    public final void setInstanceFollowRedirects(boolean followRedirects) {
        trackedConnection.connection.setInstanceFollowRedirects(followRedirects);
    }

    @Override
    public final void setReadTimeout(int timeoutMillis) {
        trackedConnection.connection.setReadTimeout(timeoutMillis);
    }

    @Override
    public final void setRequestMethod(String method) throws ProtocolException {
        // A ProtocolException for an unsupported method comes from the delegate and propagates
        // unchanged.
        trackedConnection.connection.setRequestMethod(method);
    }

    @Override
    public final void setRequestProperty(String field, String newValue) {
        trackedConnection.connection.setRequestProperty(field, newValue);
    }

    @Override
    public final void setUseCaches(boolean newValue) {
        trackedConnection.connection.setUseCaches(newValue);
    }

    @Override
    public final boolean usingProxy() {
        return trackedConnection.connection.usingProxy();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public final void setFixedLengthStreamingMode(long contentLength) {
        // This long overload is marked as needing API 19.
        trackedConnection.connection.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public final String getHeaderField(String key) {
        // Behaves like getHeaderField(int): null when forbidden, otherwise tracked and then
        // delegated.
        if (forbidden) return null;
        trackedConnection.trackAll();
        return trackedConnection.connection.getHeaderField(key);
    }

    @Override
    public final Object getContent(Class[] classes) throws IOException {
        PrivacyForbiddenException.throwIfForbidden(forbidden);
        trackedConnection.trackAll();
        return trackedConnection.connection.getContent(classes);
    }

    @Override
    public final String toString() { return trackedConnection.toString(); }

    /**
     * Disconnect is not gated and goes through the tracker.
     */
    @Override
    public final void disconnect() { trackedConnection.disconnect(); }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public final long getContentLengthLong() {
        // When forbidden this returns -1; otherwise the tracker is asked directly rather than
        // calling trackAll and then the delegate.
        if (forbidden) return -1;
        return trackedConnection.getContentLengthLong();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public final long getHeaderFieldLong(String name, long defaultValue) {
        // When forbidden, the caller's default is returned; otherwise the tracker handles the
        // lookup.
        if (forbidden) return defaultValue;
        return trackedConnection.getHeaderFieldLong(name, defaultValue);
    }

    @Override
    public final String getRequestMethod() { return trackedConnection.getRequestMethod(); }

    @Override
    public final Map<String, List<String>> getRequestProperties() {
        return trackedConnection.getRequestProperties();
    }
}
