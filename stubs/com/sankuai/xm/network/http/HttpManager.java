// Stands in for the IM SDK's HTTP connection factory: connections over Java's HttpURLConnection.
package com.sankuai.xm.network.http;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HttpManager {
    public static HttpConnection openConnection(String url) {
        return new UrlConnection().openConnection(url);
    }

    static class UrlConnection implements HttpConnection {
        private HttpURLConnection connection;
        private OutputStreamCallback outputCallback;
        private Throwable error;
        private final List<Interceptor> interceptors = new ArrayList<>();

        @Override
        public void addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
        }

        @Override
        public HttpConnection openConnection(String url) {
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
            } catch (Exception e) {
                error = e;
            }
            return this;
        }

        @Override
        public void setConnectTimeout(int timeout) {
            connection.setConnectTimeout(timeout);
        }

        @Override
        public void setReadTimeout(int timeout) {
            connection.setReadTimeout(timeout);
        }

        @Override
        public void setDoInput(boolean enable) {
            connection.setDoInput(enable);
        }

        @Override
        public void setOutputStreamCallback(OutputStreamCallback callback) {
            outputCallback = callback;
        }

        @Override
        public void setDoOutput(boolean enable) {
            connection.setDoOutput(enable);
        }

        @Override
        public void setChunkedStreamingMode(int chunkLength) {
            connection.setChunkedStreamingMode(chunkLength);
        }

        @Override
        public void setRequestMethod(String method) {
            try {
                connection.setRequestMethod(method);
            } catch (Exception e) {
                error = e;
            }
        }

        @Override
        public void setRequestProperty(String name, String value) {
            connection.setRequestProperty(name, value);
        }

        @Override
        public String getHeaderField(String key) {
            return connection.getHeaderField(key);
        }

        @Override
        public Map<String, List<String>> getHeaderFields() {
            return connection.getHeaderFields();
        }

        @Override
        public URL getURL() {
            return connection.getURL();
        }

        @Override
        public Map<String, List<String>> getRequestProperties() {
            return connection.getRequestProperties();
        }

        private void send() throws Exception {
            if (outputCallback != null) {
                OutputStreamCallback callback = outputCallback;
                outputCallback = null;
                try (OutputStream out = connection.getOutputStream()) {
                    callback.writeTo(out);
                }
            }
        }

        @Override
        public InputStream getInputStream() {
            try {
                send();
                return connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            } catch (Exception e) {
                error = e;
                return null;
            }
        }

        @Override
        public int getResponseCode() {
            try {
                send();
                return connection.getResponseCode();
            } catch (Exception e) {
                error = e;
                return -1;
            }
        }

        @Override
        public int getContentLength() {
            return connection.getContentLength();
        }

        @Override
        public void disconnect() {
            connection.disconnect();
        }

        @Override
        public Throwable getRequestThrowable() {
            return error;
        }
    }
}
