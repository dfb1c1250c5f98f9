/*
 * Wraps an HttpsURLConnection so the caller keeps the same API while the request and the response
 * are reported through a TrackedHttpURLConnection. HTTP calls go to trackedConnection.connection.
 * TLS-only calls (certificates, cipher suite, hostname verifier, socket factory) go to delegate,
 * which is the same connection object kept under its HTTPS type. Connecting and stream calls
 * record the request first, and response-metadata getters call trackAll, so the response is
 * reported the first time any of them is used. When privacyEnabled is set, header and metadata
 * getters return their "not present" value without touching the connection, and connect, stream
 * and content calls first pass the flag to PrivacyForbiddenException.a.
 */
package com.meituan.metrics.traffic.hurl;

import android.os.Build;

import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.security.Principal;
import java.security.cert.Certificate;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

/**
 * Each overridden method forwards to the wrapped connection instead of using the superclass state
 * set up by the constructor.
 */
final class HttpsURLConnection$ extends HttpsURLConnection {

    /**
     * Shares its requestTracked and responseTracked flags across every call on this wrapper, so
     * each report is made once per connection.
     */
    public final TrackedHttpURLConnection trackedConnection;
    /**
     * This is the same object as trackedConnection.connection. It is kept typed as
     * HttpsURLConnection because the tracked wrapper sees only HttpURLConnection and cannot reach
     * the TLS methods.
     */
    public final HttpsURLConnection delegate;
    /**
     * Fixed at construction. When it is true, metadata getters return empty values and the
     * remaining calls are preceded by PrivacyForbiddenException.a.
     */
    public final boolean privacyEnabled;

    public HttpsURLConnection$(HttpsURLConnection connection, boolean privacyEnabled) {
        super(connection.getURL());
        // Building the tracked wrapper here reports the detail record at once, before any request
        // is sent.
        this.trackedConnection = new TrackedHttpURLConnection(connection);
        this.delegate = connection;
        this.privacyEnabled = privacyEnabled;
    }

    @Override
    public void addRequestProperty(String field, String newValue) {
        trackedConnection.connection.addRequestProperty(field, newValue);
    }

    @Override
    public void connect() throws IOException {
        // Called with the privacy flag ahead of any tracking or network work.
        PrivacyForbiddenException.a(privacyEnabled);
        // Request method and headers are recorded before connecting, while request properties can
        // still be read; after connect they could only be reported as an empty map.
        trackedConnection.trackRequest();
        try {
            trackedConnection.connection.connect();
        } catch (IOException e) {
            // A failed connect is reported to the tracker and rethrown unchanged, so the caller
            // sees the same exception as with the bare connection.
            trackedConnection.tracker.error(e);
            throw e;
        }
    }

    @Override
    public void disconnect() {
        // Goes through the tracked wrapper so its body streams are closed and the tracker is told
        // of the disconnect.
        trackedConnection.disconnect();
    }

    @Override
    public boolean getAllowUserInteraction() {
        return trackedConnection.connection.getAllowUserInteraction();
    }

    @Override
    public int getConnectTimeout() {
        return trackedConnection.connection.getConnectTimeout();
    }

    @Override
    public Object getContent() throws IOException {
        PrivacyForbiddenException.a(privacyEnabled);
        // trackAll records the request if needed and then the status and headers; reading the
        // response code this way can make the connection send the request.
        trackedConnection.trackAll();
        return trackedConnection.connection.getContent();
    }

    @Override
    public String getContentEncoding() {
        // With privacy on, null is what HttpURLConnection returns for a missing header, so the
        // value reads as absent.
        if (privacyEnabled) return null;
        return trackedConnection.connection.getContentEncoding();
    }

    @Override
    public int getContentLength() {
        // -1 is the connection's value for an unknown length.
        if (privacyEnabled) return -1;
        trackedConnection.trackAll();
        return trackedConnection.connection.getContentLength();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public long getContentLengthLong() {
        // The tracked wrapper calls trackAll itself before reading the length.
        if (privacyEnabled) return -1;
        return trackedConnection.getContentLengthLong();
    }

    @Override
    public String getContentType() {
        if (privacyEnabled) return null;
        trackedConnection.trackAll();
        return trackedConnection.connection.getContentType();
    }

    @Override
    public long getDate() {
        // 0 is the value returned when the Date header is absent.
        if (privacyEnabled) return 0;
        return trackedConnection.connection.getDate();
    }

    @Override
    public boolean getDefaultUseCaches() {
        return trackedConnection.connection.getDefaultUseCaches();
    }

    @Override
    public boolean getDoInput() {
        return trackedConnection.connection.getDoInput();
    }

    @Override
    public boolean getDoOutput() {
        return trackedConnection.connection.getDoOutput();
    }

    @Override
    public InputStream getErrorStream() {
        // Returned directly from the connection, not wrapped by the tracker.
        return trackedConnection.connection.getErrorStream();
    }

    @Override
    public long getExpiration() {
        if (privacyEnabled) return 0;
        return trackedConnection.connection.getExpiration();
    }

    @Override
    public String getHeaderField(int pos) {
        // Under privacy, header reads return null, the same as for a position or key that does not
        // exist.
        if (privacyEnabled) return null;
        trackedConnection.trackAll();
        return trackedConnection.connection.getHeaderField(pos);
    }

    @Override
    public String getHeaderField(String key) {
        if (privacyEnabled) return null;
        trackedConnection.trackAll();
        return trackedConnection.connection.getHeaderField(key);
    }

    @Override
    public long getHeaderFieldDate(String field, long defaultValue) {
        // Returns the caller's default, which is also what the connection gives for a missing or
        // unparsable field.
        if (privacyEnabled) return defaultValue;
        trackedConnection.trackAll();
        return trackedConnection.connection.getHeaderFieldDate(field, defaultValue);
    }

    @Override
    public int getHeaderFieldInt(String field, int defaultValue) {
        if (privacyEnabled) return defaultValue;
        trackedConnection.trackAll();
        return trackedConnection.connection.getHeaderFieldInt(field, defaultValue);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public long getHeaderFieldLong(String field, long defaultValue) {
        if (privacyEnabled) return defaultValue;
        return trackedConnection.getHeaderFieldLong(field, defaultValue);
    }

    @Override
    public String getHeaderFieldKey(int posn) {
        if (privacyEnabled) return null;
        trackedConnection.trackAll();
        return trackedConnection.connection.getHeaderFieldKey(posn);
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        // An empty map rather than null, matching a response with no headers.
        if (privacyEnabled) return Collections.emptyMap();
        trackedConnection.trackAll();
        return trackedConnection.connection.getHeaderFields();
    }

    @Override
    public long getIfModifiedSince() {
        return trackedConnection.connection.getIfModifiedSince();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // The returned stream is the tracker's wrapper, and the wrapper keeps it so disconnect can
        // close it.
        PrivacyForbiddenException.a(privacyEnabled);
        return trackedConnection.getInputStream();
    }

    @Override
    public boolean getInstanceFollowRedirects() {
        return trackedConnection.connection.getInstanceFollowRedirects();
    }

    @Override
    public long getLastModified() {
        if (privacyEnabled) return 0;
        return trackedConnection.connection.getLastModified();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        PrivacyForbiddenException.a(privacyEnabled);
        // Records the request first, then returns the tracker's wrapper around the connection's
        // output stream.
        return trackedConnection.getOutputStream();
    }

    @Override
    public Permission getPermission() throws IOException {
        PrivacyForbiddenException.a(privacyEnabled);
        return trackedConnection.connection.getPermission();
    }

    @Override
    public int getReadTimeout() {
        return trackedConnection.connection.getReadTimeout();
    }

    @Override
    public String getRequestMethod() {
        // Uses the adjusted method, so a GET with doOutput set reads back as POST here.
        return trackedConnection.getRequestMethod();
    }

    @Override
    public String getRequestProperty(String field) {
        return trackedConnection.connection.getRequestProperty(field);
    }

    @Override
    public int getResponseCode() throws IOException {
        PrivacyForbiddenException.a(privacyEnabled);
        // The shared flag is already set if connect, getInputStream or getOutputStream ran; if
        // none did, the request and response are recorded along the normal getInputStream path.
        if (!trackedConnection.requestTracked) {
            // make sure the request is tracked
            try {
                // Failures are ignored because error statuses make getInputStream throw. The
                // tracker has already been told through error, and the code is still read below.
                trackedConnection.getInputStream();
            } catch (Exception ignored) {
            }
        }

        // Covers the case where getInputStream threw before trackResponse ran. For example, on a
        // 404 the stream call fails after trackRequest, tracker.error runs, and trackAll then
        // reports 404 with its headers before 404 is returned.
        trackedConnection.trackAll();
        return trackedConnection.connection.getResponseCode();
    }

    @Override
    public String getResponseMessage() throws IOException {
        PrivacyForbiddenException.a(privacyEnabled);
        trackedConnection.trackAll();
        return trackedConnection.connection.getResponseMessage();
    }

    @Override
    public URL getURL() {
        return trackedConnection.connection.getURL();
    }

    @Override
    public boolean getUseCaches() {
        return trackedConnection.connection.getUseCaches();
    }

    @Override
    public void setAllowUserInteraction(boolean newValue) {
        trackedConnection.connection.setAllowUserInteraction(newValue);
    }

    @Override
    public void setChunkedStreamingMode(int chunkLength) {
        trackedConnection.connection.setChunkedStreamingMode(chunkLength);
    }

    @Override
    public void setConnectTimeout(int timeoutMillis) {
        trackedConnection.connection.setConnectTimeout(timeoutMillis);
    }

    @Override
    public void setDefaultUseCaches(boolean newValue) {
        trackedConnection.connection.setDefaultUseCaches(newValue);
    }

    @Override
    public void setDoInput(boolean newValue) {
        trackedConnection.connection.setDoInput(newValue);
    }

    @Override
    public void setDoOutput(boolean newValue) {
        trackedConnection.connection.setDoOutput(newValue);
    }

    @Override
    public void setFixedLengthStreamingMode(int contentLength) {
        trackedConnection.connection.setFixedLengthStreamingMode(contentLength);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void setFixedLengthStreamingMode(long contentLength) {
        trackedConnection.connection.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public void setIfModifiedSince(long newValue) {
        trackedConnection.connection.setIfModifiedSince(newValue);
    }

    @Override
    public void setInstanceFollowRedirects(boolean followRedirects) {
        trackedConnection.connection.setInstanceFollowRedirects(followRedirects);
    }

    @Override
    public void setReadTimeout(int timeoutMillis) {
        trackedConnection.connection.setReadTimeout(timeoutMillis);
    }

    @Override
    public void setRequestMethod(String method) throws ProtocolException {
        // Changes only the connection. The tracked method is read when trackRequest first runs, so
        // a method set after that is not reported.
        trackedConnection.connection.setRequestMethod(method);
    }

    @Override
    public void setRequestProperty(String field, String newValue) {
        trackedConnection.connection.setRequestProperty(field, newValue);
    }

    @Override
    public void setUseCaches(boolean newValue) {
        trackedConnection.connection.setUseCaches(newValue);
    }

    @Override
    public boolean usingProxy() {
        return trackedConnection.connection.usingProxy();
    }

    @Override
    public Object getContent(Class[] types) throws IOException {
        PrivacyForbiddenException.a(privacyEnabled);
        trackedConnection.trackAll();
        return trackedConnection.connection.getContent(types);
    }

    @Override
    public String getCipherSuite() {
        // TLS session details come from delegate, and HttpsURLConnection throws
        // IllegalStateException for them before the connection is made.
        return delegate.getCipherSuite();
    }

    @Override
    public Certificate[] getLocalCertificates() {
        return delegate.getLocalCertificates();
    }

    @Override
    public Certificate[] getServerCertificates() throws SSLPeerUnverifiedException {
        return delegate.getServerCertificates();
    }

    @Override
    public Principal getPeerPrincipal() throws SSLPeerUnverifiedException {
        return delegate.getPeerPrincipal();
    }

    @Override
    public Principal getLocalPrincipal() {
        return delegate.getLocalPrincipal();
    }

    @Override
    public void setHostnameVerifier(HostnameVerifier v) {
        // Set on the real connection, because only the real connection opens the socket.
        delegate.setHostnameVerifier(v);
    }

    @Override
    public HostnameVerifier getHostnameVerifier() {
        return delegate.getHostnameVerifier();
    }

    @Override
    public void setSSLSocketFactory(SSLSocketFactory sf) {
        delegate.setSSLSocketFactory(sf);
    }

    @Override
    public SSLSocketFactory getSSLSocketFactory() {
        return delegate.getSSLSocketFactory();
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        // Goes through the wrapper, which returns an empty map instead of the
        // IllegalStateException raised once connected.
        return trackedConnection.getRequestProperties();
    }

    @Override
    public String toString() {
        // Shows the wrapped connection's text, so logs read the same as for an unwrapped
        // connection.
        return trackedConnection.toString();
    }
}
