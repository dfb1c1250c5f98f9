// Stands in for the Apache HttpClient adapter over a retrofit call factory: each request is sent as a raw call.
package com.meituan.android.singleton;

import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.io.OutputStream;

public class RetrofitApacheClient extends CloseableHttpClient {
    public final RawCall.Factory callFactory;
    private final HttpParams params = new BasicHttpParams();

    public RetrofitApacheClient(RawCall.Factory callFactory) {
        this.callFactory = callFactory;
    }

    private static final class Closeable extends BasicHttpResponse implements CloseableHttpResponse {
        Closeable(int code, String reason) {
            super(HttpVersion.HTTP_1_1, code, reason);
        }

        /**
         * The response's close does nothing in this stub: the whole body has already been read
         * into a byte-array entity, so no stream or connection is left open to release.
         */
        @Override
        public void close() {
        }
    }

    @Override
    protected CloseableHttpResponse doExecute(HttpHost target, HttpRequest request, HttpContext context)
            throws IOException, ClientProtocolException {
        String uri = request.getRequestLine().getUri();
        String url = uri.startsWith("http://") || uri.startsWith("https://") || target == null ? uri : target.toURI() + uri;
        Request.Builder builder = new Request.Builder().url(url).method(request.getRequestLine().getMethod());
        String contentType = null;
        for (org.apache.http.Header h : request.getAllHeaders()) {
            builder.addHeader(h.getName(), h.getValue());
            if ("Content-Type".equalsIgnoreCase(h.getName())) contentType = h.getValue();
        }
        if (request instanceof HttpEntityEnclosingRequest && ((HttpEntityEnclosingRequest) request).getEntity() != null) {
            final byte[] bytes = EntityUtils.toByteArray(((HttpEntityEnclosingRequest) request).getEntity());
            final String type = contentType;
            builder.body(new RequestBody() {
                @Override
                public String contentType() {
                    return type;
                }

                @Override
                public long contentLength() {
                    return bytes.length;
                }

                @Override
                public void writeTo(OutputStream out) throws IOException {
                    out.write(bytes);
                }
            });
        }
        RawResponse raw = callFactory.get(builder.build()).execute();
        Closeable response = new Closeable(raw.code(), raw.reason());
        if (raw.headers() != null) {
            for (Header h : raw.headers()) response.addHeader(h.name, h.value);
        }
        ResponseBody body = raw.body();
        if (body != null) {
            ByteArrayEntity entity = new ByteArrayEntity(body.bytes());
            if (body.contentType() != null) entity.setContentType(body.contentType());
            response.setEntity(entity);
        }
        return response;
    }

    /**
     * Closing the client does nothing in this stub, so calls still go through the same call
     * factory afterwards.
     */
    @Override
    public void close() {
    }

    @Override
    public HttpParams getParams() {
        return params;
    }

    @Override
    public ClientConnectionManager getConnectionManager() {
        // This stub has no connection manager and gives null, whereas Apache's own HttpClient
        // implementations return their manager here.
        return null;
    }
}
