// Stands in for the network SDK's HTTP service: runs each request over the served okhttp3 client; Progress is its upload-progress event (callers listen on RxBus; none is posted here).
package com.dianping.nvnetwork.http.impl;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.http.RxHttpService;

import rx.Observable;

/**
 * Once subscribed, sends a Request synchronously through one shared okhttp3 client (rebuilt with a
 * call timeout when the request sets one), copying its headers, method and fully read input, and
 * emits one Response: code, headers and body, with error "http <code>" when unsuccessful, or code
 * -1 carrying the exception when sending throws.
 */
public class RxDefaultHttpService implements RxHttpService {
    @Override
    public Observable<Response> exec(final Request request) {
        return Observable.defer(() -> Observable.just(http(request)));
    }

    private static final okhttp3.OkHttpClient CLIENT = new okhttp3.OkHttpClient();

    static Response http(Request request) {
        Response.Builder out = new Response.Builder();
        out.source = Response.SOURCE_HTTP;
        try {
            okhttp3.OkHttpClient client = request.timeout() > 0
                    ? CLIENT.newBuilder().callTimeout(request.timeout(), java.util.concurrent.TimeUnit.MILLISECONDS).build()
                    : CLIENT;
            okhttp3.Request.Builder rb = new okhttp3.Request.Builder().url(request.url());
            if (request.headers() != null) {
                for (java.util.Map.Entry<String, String> h : request.headers().entrySet()) {
                    if (h.getKey() != null && h.getValue() != null) rb.addHeader(h.getKey(), h.getValue());
                }
            }
            String method = request.method() == null ? "GET" : request.method().toUpperCase();
            okhttp3.RequestBody body = null;
            if (request.input() != null) {
                java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int n;
                while ((n = request.input().read(chunk)) > 0) buf.write(chunk, 0, n);
                String type = request.headers() == null ? null : request.headers().get("Content-Type");
                body = okhttp3.RequestBody.create(type == null ? null : okhttp3.MediaType.parse(type), buf.toByteArray());
            } else if (okhttp3.internal.http.HttpMethod.requiresRequestBody(method)) {
                body = okhttp3.RequestBody.create(null, new byte[0]);
            }
            rb.method(method, body);
            try (okhttp3.Response r = client.newCall(rb.build()).execute()) {
                java.util.HashMap<String, String> headers = new java.util.HashMap<>();
                for (String name : r.headers().names()) headers.put(name, r.header(name));
                byte[] bytes = r.body() == null ? new byte[0] : r.body().bytes();
                out.statusCode = r.code();
                out.headers = headers;
                out.result = bytes;
                out.rawData = bytes;
                out.success = r.isSuccessful();
                out.error = r.isSuccessful() ? null : "http " + r.code();
            }
        } catch (Exception e) {
            out.statusCode = -1;
            out.success = false;
            out.error = e;
        }
        return (Response) out.build();
    }

    public static class Progress {
        public final String reqId;
        public final int total;
        public final int current;

        public Progress(String reqId, int total, int current) {
            this.reqId = reqId;
            this.total = total;
            this.current = current;
        }
    }
}
