// Stand-in for Titans' request proxy: runs the request over HTTP through OkHttp and reads the answer's head.
package com.sankuai.titans.protocol.utils.proxy;

import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.raw.RawResponse;


import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

public class HttpResponseUtil {
    private static final OkHttp3CallFactory FACTORY = OkHttp3CallFactory.create(new OkHttpClient());

    public static RawResponse executeHttp(Object context, String url, String method, Map<String, String> headers) throws IOException {
        Request.Builder builder = new Request.Builder().url(url).method(method);
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                builder.headers.add(e.getKey(), e.getValue());
            }
        }
        return FACTORY.get(builder.build()).execute();
    }

    public static boolean isResponseSuccessful(RawResponse response) {
        return response != null && response.code() >= 200 && response.code() < 300;
    }

    /** Mime from Content-Type without its parameters; header names as sent. */
    public static WebResponseMimeAndHeader buildWebResponseMimeAndHeader(RawResponse response) {
        Map<String, String> headers = new HashMap<>();
        String mime = null;
        if (response.headers() != null) {
            for (Header h : response.headers()) {
                headers.put(h.a, h.b);
                if ("content-type".equalsIgnoreCase(h.a)) {
                    mime = h.b;
                }
            }
        }
        if (mime == null && response.body() != null) {
            mime = response.body().contentType();
        }
        if (mime != null && mime.contains(";")) {
            mime = mime.substring(0, mime.indexOf(';')).trim();
        }
        return new WebResponseMimeAndHeader(mime, headers);
    }
}
