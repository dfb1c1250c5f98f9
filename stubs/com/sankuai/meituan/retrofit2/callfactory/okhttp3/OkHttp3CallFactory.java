// Stand-in for the retrofit2 fork's OkHttp3 call factory: runs each request on the given okhttp3 client.
package com.sankuai.meituan.retrofit2.callfactory.okhttp3;

import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okio.BufferedSink;

public class OkHttp3CallFactory implements RawCall.Factory {
    /**
     * The setting that points a host at another server: system property "network.route.HOST" holds
     * the scheme, host and port (such as http://127.0.0.1:8790) that requests for HOST go to. The
     * request keeps its own URL everywhere else.
     */
    public static final String ROUTE_PREFIX = "network.route.";

    public final OkHttpClient client;

    public OkHttp3CallFactory(OkHttpClient client) {
        if (client == null) {
            throw new NullPointerException("client == null");
        }
        this.client = client;
    }

    public static OkHttp3CallFactory create(OkHttpClient client) {
        return new OkHttp3CallFactory(client);
    }

    @Override
    public RawCall get(Request request) {
        return new OkRawCall(request);
    }

    /** The URL the request is sent to, after the route setting for its host. */
    static okhttp3.HttpUrl route(String url) {
        okhttp3.HttpUrl parsed = okhttp3.HttpUrl.get(url);
        String target = System.getProperty(ROUTE_PREFIX + parsed.host());
        if (target == null || target.isEmpty()) {
            return parsed;
        }
        okhttp3.HttpUrl to = okhttp3.HttpUrl.get(target);
        return parsed.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
    }

    /** The same routing as a string, for transports other than okhttp3. */
    public static String routedUrl(String url) {
        okhttp3.HttpUrl parsed = okhttp3.HttpUrl.parse(url);
        return parsed == null ? url : route(url).toString();
    }

    static okhttp3.Request toOkRequest(Request request) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(route(request.url()));
        if (request.headers() != null) {
            for (Header h : request.headers()) {
                if (h.a != null && h.b != null) {
                    builder.addHeader(h.a, h.b);
                }
            }
        }
        final RequestBody body = request.body();
        okhttp3.RequestBody okBody = null;
        if (body != null) {
            okBody = new okhttp3.RequestBody() {
                @Override
                public MediaType contentType() {
                    return body.contentType() == null ? null : MediaType.parse(body.contentType());
                }

                @Override
                public long contentLength() {
                    return body.contentLength();
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    body.writeTo(sink.outputStream());
                }
            };
        } else if (okhttp3.internal.http.HttpMethod.requiresRequestBody(request.method())) {
            okBody = okhttp3.RequestBody.create(null, new byte[0]);
        }
        builder.method(request.method(), okBody);
        return builder.build();
    }

    static RawResponse toRawResponse(Request request, final okhttp3.Response response) {
        RawResponse.Builder builder = new RawResponse.Builder();
        builder.url = request.url();
        builder.code = response.code();
        builder.reason = response.message();
        okhttp3.Headers headers = response.headers();
        for (int i = 0; i < headers.size(); i++) {
            builder.headersBuilder.add(headers.name(i), headers.value(i));
        }
        final okhttp3.ResponseBody okBody = response.body();
        if (okBody != null) {
            ResponseBody.Builder body = new ResponseBody.Builder();
            MediaType type = okBody.contentType();
            body.contentType = type == null ? null : type.toString();
            body.contentLength = okBody.contentLength();
            body.source = okBody.byteStream();
            builder.body = body.build();
        }
        return builder.build();
    }

    final class OkRawCall implements RawCall {
        final Request request;
        volatile okhttp3.Call call;

        OkRawCall(Request request) {
            this.request = request;
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public RawResponse execute() throws IOException {
            OkHttpClient c = client;
            if (request.timeout() > 0) {
                c = client.newBuilder().connectTimeout(request.timeout(), TimeUnit.MILLISECONDS)
                        .readTimeout(request.timeout(), TimeUnit.MILLISECONDS)
                        .writeTimeout(request.timeout(), TimeUnit.MILLISECONDS).build();
            }
            call = c.newCall(toOkRequest(request));
            return toRawResponse(request, call.execute());
        }

        @Override
        public void cancel() {
            okhttp3.Call c = call;
            if (c != null) {
                c.cancel();
            }
        }
    }
}
