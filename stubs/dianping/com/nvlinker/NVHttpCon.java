// Stands in for Shark's linker HTTP connection: the Shark tunnel is the maker's, so the request goes out over
// the platform's own HttpURLConnection for the same URL.
package dianping.com.nvlinker;

import dianping.com.nvlinker.stub.ISharkService;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class NVHttpCon extends HttpURLConnection {
    public final ISharkService service;
    private HttpURLConnection delegate;

    public NVHttpCon(URL url, ISharkService service) {
        super(url);
        this.service = service;
    }

    private HttpURLConnection d() throws IOException {
        if (delegate == null) {
            delegate = (HttpURLConnection) url.openConnection();
        }
        return delegate;
    }

    private HttpURLConnection q() {
        try {
            return d();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void connect() throws IOException {
        d().connect();
        connected = true;
    }

    @Override
    public void disconnect() {
        if (delegate != null) delegate.disconnect();
    }

    @Override
    public boolean usingProxy() {
        return delegate != null && delegate.usingProxy();
    }

    @Override
    public void addRequestProperty(String key, String value) {
        q().addRequestProperty(key, value);
    }

    @Override
    public void setRequestProperty(String key, String value) {
        q().setRequestProperty(key, value);
    }

    @Override
    public String getRequestProperty(String key) {
        return q().getRequestProperty(key);
    }

    @Override
    public void setRequestMethod(String method) throws ProtocolException {
        q().setRequestMethod(method);
    }

    @Override
    public void setConnectTimeout(int timeout) {
        q().setConnectTimeout(timeout);
    }

    @Override
    public void setReadTimeout(int timeout) {
        q().setReadTimeout(timeout);
    }

    @Override
    public void setInstanceFollowRedirects(boolean follow) {
        q().setInstanceFollowRedirects(follow);
    }

    @Override
    public boolean getInstanceFollowRedirects() {
        return q().getInstanceFollowRedirects();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        d().setDoOutput(true);
        return d().getOutputStream();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return d().getInputStream();
    }

    @Override
    public InputStream getErrorStream() {
        return q().getErrorStream();
    }

    @Override
    public int getResponseCode() throws IOException {
        return d().getResponseCode();
    }

    @Override
    public String getResponseMessage() throws IOException {
        return d().getResponseMessage();
    }

    @Override
    public int getContentLength() {
        return q().getContentLength();
    }

    @Override
    public String getHeaderField(String name) {
        return q().getHeaderField(name);
    }

    @Override
    public String getHeaderField(int n) {
        return q().getHeaderField(n);
    }

    @Override
    public String getHeaderFieldKey(int n) {
        return q().getHeaderFieldKey(n);
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        return q().getHeaderFields();
    }
}
