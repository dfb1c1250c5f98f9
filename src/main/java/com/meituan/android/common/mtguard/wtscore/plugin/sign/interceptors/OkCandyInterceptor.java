/*
 * Adds signing to requests made through the older com.squareup.okhttp client, following the same
 * flow as the OkHttp 3 interceptor. intercept reads the User-Agent and content type, snapshots the
 * headers, and calls the SignUrlSigner variant chosen by HTTP method. It passes body bytes for
 * POST and for other non-GET methods with a known length. The signer can return a new URI and put
 * headers into the shared map. Those results are applied to a rebuilt request before proceed;
 * otherwise the request continues on its original URL.
 */
package com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.mtguard.wtscore.plugin.sign.core.SignUrlSigner;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import okio.Buffer;

public class OkCandyInterceptor implements Interceptor {
    /**
     * Handed to SignUrlSigner as is; null when the no-argument constructor was used.
     */
    private Context mContext;

    public OkCandyInterceptor() {
    }

    public OkCandyInterceptor(Context context) {
        mContext = context;
    }

    /**
     * Name/value pairs go into a plain map, so if a header name appears twice only the later value
     * is kept.
     */
    private void initOriginalHeaders(Map<String, String> originalHeaders, Request originalRequest) {
        int count = originalRequest.headers().size();
        for (int i = 0; i < count; i++) {
            originalHeaders.put(originalRequest.headers().name(i), originalRequest.headers().value(i));
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Map<String, String> headers = new HashMap<>();
        String ua = "";
        String contentType = "";
        Map<String, String> originalHeaders = new HashMap<>();
        ua = originalRequest.header("User-Agent");
        RequestBody fromBody;
        // The content type prefers the body's media type; when the body or its media type is
        // absent it stays empty and falls back to the Content-Type header.
        if (originalRequest.body() == null || originalRequest.body().contentType() == null) {
            fromBody = null;
        } else {
            fromBody = originalRequest.body();
        }
        if (null != fromBody) {
            MediaType mediaType = fromBody.contentType();
            if (null != mediaType) {
                contentType = mediaType.toString();
            }
        }
        if (TextUtils.isEmpty(contentType)) {
            contentType = originalRequest.header("Content-Type");
        }
        initOriginalHeaders(originalHeaders, originalRequest);
        URI signedURI = null;
        if (originalRequest.method().equalsIgnoreCase("post")) {
            byte[] bytes;
            final Buffer buffer = new Buffer();
            originalRequest.body().writeTo(buffer);
            // The same byte array is both signed and reused as the new body, so the signature
            // covers exactly what gets sent.
            bytes = buffer.readByteArray();
            signedURI = SignUrlSigner.signPost(mContext, originalRequest.uri(), bytes, ua, contentType, headers, originalHeaders);// 加签
            //重新构造new Request，因为原请求body已经被writeTo流到buffer里了，所以要构造新的body
            Request.Builder builder = originalRequest.newBuilder();
            // The method is set to upper-case "POST" here even when the original name matched
            // "post" in another case.
            builder.method("POST", RequestBody.create(originalRequest.body().contentType(), bytes));
            originalRequest = builder.build();
        } else if (originalRequest.method().equalsIgnoreCase("get")) {
            signedURI = SignUrlSigner.signGet(mContext, originalRequest.uri(), ua, contentType, headers, originalHeaders);// 加签
        } else {
            byte[] bytes = null;
            // contentLength of -1 (unknown) or 0 leaves bytes null, so such methods are signed
            // without a body.
            if (originalRequest.body() != null && originalRequest.body().contentLength() > 0) {
                final Buffer buffer = new Buffer();
                originalRequest.body().writeTo(buffer);
                bytes = buffer.readByteArray();
            }
            signedURI = SignUrlSigner.signPostWithMethod(
                    mContext, originalRequest.uri(), bytes, ua, contentType, headers, originalRequest.method(), originalHeaders);// 加签
        }
        // With no signed URI, neither the URL nor the headers change.
        if (signedURI == null) {
            return chain.proceed(originalRequest);
        } else {
            Request.Builder builder = originalRequest.newBuilder();
            // toASCIIString escapes non-ASCII characters before the conversion to java.net.URL
            // that the builder takes.
            builder.url(URI.create(signedURI.toASCIIString()).toURL());
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // Each header from the signer overwrites rather than duplicates an existing one of
                // the same name.
                builder.removeHeader(entry.getKey());
                builder.addHeader(entry.getKey(), entry.getValue());
            }
            return chain.proceed(builder.build());
        }
    }
}
