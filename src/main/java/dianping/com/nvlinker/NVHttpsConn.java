/*
 * Presents an HTTPS connection to callers while routing request setup and response reads to an
 * inner connection built from the same URL and service. connect and disconnect do nothing. TLS
 * details are not exposed: it reports no cipher suite, empty certificate arrays and no proxy.
 */
package dianping.com.nvlinker;

import dianping.com.nvlinker.stub.ISharkService;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.URL;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;

class NVHttpsConn extends HttpsURLConnection {

    /**
     * Inner connection that receives every forwarded call; it is set in the constructor.
     */
    public NVHttpCon connection;

    public NVHttpsConn(URL url, ISharkService service) {
        super(url);
        this.connection = new NVHttpCon(url, service);
    }

    /**
     * Setters and getters both forward, so the superclass's own fields stay at their defaults. Any
     * method not overridden here reads those defaults instead of the inner connection's state.
     */
    @Override
    public final void addRequestProperty(String key, String value) {
        this.connection.addRequestProperty(key, value);
    }

    /**
     * Empty: calling it opens nothing and never throws, and no call reaches the inner connection.
     */
    @Override
    public final void connect() throws IOException {
    }

    /**
     * Empty: no call reaches the inner connection.
     */
    @Override
    public final void disconnect() {
    }

    @Override
    public final String getCipherSuite() {
        // Returns null rather than a suite name, so callers must handle null.
        return null;
    }

    @Override
    public final int getContentLength() {
        return this.connection.getContentLength();
    }

    @Override
    public final InputStream getErrorStream() {
        return this.connection.getErrorStream();
    }

    @Override
    public final String getHeaderField(int index) {
        return this.connection.getHeaderField(index);
    }

    @Override
    public final String getHeaderField(String name) {
        return this.connection.getHeaderField(name);
    }

    @Override
    public final String getHeaderFieldKey(int index) {
        return this.connection.getHeaderFieldKey(index);
    }

    @Override
    public final Map<String, List<String>> getHeaderFields() {
        return this.connection.getHeaderFields();
    }

    @Override
    public final InputStream getInputStream() throws IOException {
        return this.connection.getInputStream();
    }

    @Override
    public final boolean getInstanceFollowRedirects() {
        return this.connection.getInstanceFollowRedirects();
    }

    @Override
    public final Certificate[] getLocalCertificates() {
        // Empty array rather than null, so callers can iterate without a null check.
        return new Certificate[0];
    }

    @Override
    public final OutputStream getOutputStream() throws IOException {
        return this.connection.getOutputStream();
    }

    @Override
    public final String getRequestProperty(String key) {
        return this.connection.getRequestProperty(key);
    }

    @Override
    public final int getResponseCode() throws IOException {
        return this.connection.getResponseCode();
    }

    @Override
    public final String getResponseMessage() throws IOException {
        return this.connection.getResponseMessage();
    }

    @Override
    public final Certificate[] getServerCertificates() throws SSLPeerUnverifiedException {
        // Empty array; the declared exception is never thrown.
        return new Certificate[0];
    }

    @Override
    public final void setConnectTimeout(int timeout) {
        this.connection.setConnectTimeout(timeout);
    }

    @Override
    public final void setInstanceFollowRedirects(boolean followRedirects) {
        this.connection.setInstanceFollowRedirects(followRedirects);
    }

    @Override
    public final void setReadTimeout(int timeout) {
        this.connection.setReadTimeout(timeout);
    }

    @Override
    public final void setRequestMethod(String method) throws ProtocolException {
        this.connection.setRequestMethod(method);
    }

    @Override
    public final void setRequestProperty(String key, String value) {
        this.connection.setRequestProperty(key, value);
    }

    @Override
    public final boolean usingProxy() {
        // Always false, whatever route the inner connection takes.
        return false;
    }
}
