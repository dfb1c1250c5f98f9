/*
 * Logs the path, query and body text of each outgoing request, then passes the request down the
 * chain. Only JSON, plain-text or untyped bodies are logged. The body stream can be read only
 * once, so the interceptor first copies it into a byte array. It then builds a new request around
 * a fresh stream over the same bytes. A separate helper inflates gzip byte arrays.
 */
package com.meituan.longcat.android.net.interceptor;

import android.text.TextUtils;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.longcat.android.utils.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.zip.GZIPInputStream;

import okio.Buffer;

import rx.Observable;

/**
 * 响应拦截器
 */
public class ResponseRxInterceptor implements RxInterceptor {

    @Override
    public final Observable<Response> intercept(RxChain chain) {
        Request request = chain.request();

        Request newRequest = request;
        // URI.create throws IllegalArgumentException on a malformed URL, and this happens outside
        // the try below.
        URI uri = URI.create(request.url());
        String path = uri.getPath();
        String query = uri.getQuery();

        String reqBodyStr = null;
        try {
            if (request.input() != null) {
                String contentType = "";
                if (request.headers() != null) {
                    contentType = request.headers().get("Content-Type");
                }
                // A missing header gives null or empty, which isEmpty accepts before contains is
                // called. "application/json; charset=utf-8" matches, while "multipart/form-data"
                // does not and logs a null body.
                boolean shouldHandleInput = TextUtils.isEmpty(contentType)
                        || contentType.contains("application/json")
                        || contentType.contains("text/plain");
                if (shouldHandleInput) {
                    byte[] buffer;
                    try (Buffer buffer1 = new Buffer()) {
                        buffer1.readFrom(request.input());
                        buffer = buffer1.readByteArray();
                    }
                    reqBodyStr = new String(buffer);
                    // The original stream is now drained, so later stages must get this copy.
                    newRequest = request.newBuilder()
                            .input(new ByteArrayInputStream(buffer)).build();
                }
            }
        } catch (Exception e) {
            LogUtil.d("handleRequest error: " + e.getLocalizedMessage());
        }
        LogUtil.f("ResponseRxInterceptor", String.format("Request: path => %s, query => %s, requestBody => %s", path, query, reqBodyStr));

        Request finalNewRequest = newRequest;
        URI urlFinal = URI.create(finalNewRequest.url());
        String newPath = urlFinal.getPath();
        Observable<Response> observable = chain.proceed(finalNewRequest);

        return observable.map(response -> {
            return response;
        });
    }

    /**
     * Returns null or empty input unchanged. Otherwise it reads in 1024-byte chunks until read
     * reports no more, and throws IOException when the bytes are not gzip.
     */
    public final byte[] decompress(byte[] in) throws IOException {
        if (in == null || in.length == 0) {
            return in;
        }
        try (
                GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(in));
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ) {
            byte[] buffer = new byte[1024];
            int n;
            while ((n = gis.read(buffer)) > 0) {
                bos.write(buffer, 0, n);
            }
            return bos.toByteArray();
        }
    }

    public static int counter;
}
