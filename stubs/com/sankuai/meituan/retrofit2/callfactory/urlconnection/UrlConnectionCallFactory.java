// Stand-in for the retrofit2 fork's HttpURLConnection call factory: sends each request over java.net.
package com.sankuai.meituan.retrofit2.callfactory.urlconnection;

import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class UrlConnectionCallFactory implements RawCall.Factory {
    public final int connectTimeout;
    public final int readTimeout;

    public UrlConnectionCallFactory(int connectTimeout, int readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    public static UrlConnectionCallFactory create() {
        return new UrlConnectionCallFactory(15000, 15000);
    }

    public static UrlConnectionCallFactory a() {
        return create();
    }

    @Override
    public RawCall get(final Request request) {
        return new RawCall() {
            volatile HttpURLConnection connection;

            @Override
            public Request request() {
                return request;
            }

            @Override
            public RawResponse execute() throws IOException {
                HttpURLConnection conn = (HttpURLConnection) new URL(
                        com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory.routedUrl(request.url())).openConnection();
                connection = conn;
                conn.setConnectTimeout(request.timeout() > 0 ? request.timeout() : connectTimeout);
                conn.setReadTimeout(request.timeout() > 0 ? request.timeout() : readTimeout);
                conn.setRequestMethod(request.method());
                for (Header h : request.headers()) {
                    conn.addRequestProperty(h.a, h.b);
                }
                if (request.body() != null) {
                    conn.setDoOutput(true);
                    if (request.body().contentType() != null) {
                        conn.setRequestProperty("Content-Type", request.body().contentType());
                    }
                    try (OutputStream out = conn.getOutputStream()) {
                        request.body().writeTo(out);
                    }
                }
                RawResponse.Builder builder = new RawResponse.Builder();
                builder.url = request.url();
                builder.code = conn.getResponseCode();
                builder.reason = conn.getResponseMessage();
                for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                    if (e.getKey() != null) {
                        for (String v : e.getValue()) {
                            builder.headersBuilder.add(e.getKey(), v);
                        }
                    }
                }
                InputStream in = builder.code >= 400 ? conn.getErrorStream() : conn.getInputStream();
                ResponseBody.Builder body = new ResponseBody.Builder();
                body.contentType = conn.getContentType();
                body.contentLength = conn.getContentLengthLong();
                body.source = in != null ? in : new java.io.ByteArrayInputStream(new byte[0]);
                builder.body = body.build();
                return builder.build();
            }

            @Override
            public void cancel() {
                HttpURLConnection conn = connection;
                if (conn != null) {
                    conn.disconnect();
                }
            }
        };
    }
}
