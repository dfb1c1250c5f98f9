// Stands in for Cronet's HttpURLConnection: with no native engine, it hands the request to the platform's own HttpURLConnection.
package org.chromium.meituan.net.urlconnection;

import org.chromium.meituan.net.UrlResponseInfo;
import org.chromium.meituan.net.impl.UrlResponseInfoImpl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Methods not overridden here, such as timeouts or header reads, act on this wrapper's inherited
 * state, never on the platform connection.
 */
public class CronetHttpURLConnection extends HttpURLConnection {
    private final HttpURLConnection delegate;
    public volatile Object requestCallback;

    public CronetHttpURLConnection(URL url) throws IOException {
        super(url);
        this.delegate = (HttpURLConnection) url.openConnection();
    }

    public void setRequestCallback(Object callback) {
        requestCallback = callback;
    }

    /** The response's status, headers and URL, or null when no response arrived. */
    public UrlResponseInfo getResponseInfo() {
        int code;
        String message;
        try {
            code = delegate.getResponseCode();
            message = delegate.getResponseMessage();
        } catch (IOException e) {
            return null;
        }
        Map<String, List<String>> headers = new HashMap<>();
        for (Map.Entry<String, List<String>> entry : delegate.getHeaderFields().entrySet()) {
            if (entry.getKey() != null) {
                headers.put(entry.getKey(), entry.getValue());
            }
        }
        long length = delegate.getContentLengthLong();
        // The chain holds only the final URL and the protocol is fixed at http/1.1, where Cronet
        // lists each redirect and the negotiated protocol.
        return new UrlResponseInfoImpl(Collections.singletonList(delegate.getURL().toString()), code, message, headers,
                delegate.getUseCaches() && code == HTTP_NOT_MODIFIED, "http/1.1", null, Math.max(length, 0L));
    }

    @Override
    public void connect() throws IOException {
        delegate.connect();
        connected = true;
    }

    @Override
    public void disconnect() {
        delegate.disconnect();
    }

    @Override
    public boolean usingProxy() {
        return delegate.usingProxy();
    }

    @Override
    public void setRequestMethod(String method) throws ProtocolException {
        delegate.setRequestMethod(method);
    }

    @Override
    public void setRequestProperty(String key, String value) {
        delegate.setRequestProperty(key, value);
    }

    @Override
    public void setUseCaches(boolean useCaches) {
        delegate.setUseCaches(useCaches);
    }

    @Override
    public void setDoOutput(boolean doOutput) {
        delegate.setDoOutput(doOutput);
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return delegate.getOutputStream();
    }

    @Override
    public int getResponseCode() throws IOException {
        return delegate.getResponseCode();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return delegate.getInputStream();
    }

    @Override
    public InputStream getErrorStream() {
        return delegate.getErrorStream();
    }

    @Override
    public int getContentLength() {
        return delegate.getContentLength();
    }
}
