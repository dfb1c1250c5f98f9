/*
 * Signs outgoing nvnetwork requests inside an Rx interceptor chain. The body is buffered when
 * needed, SignUrlSigner produces a signed URI and fills a map of extra headers, and the request is
 * rebuilt with both before being passed on. Whenever signing yields no URI, or the URI cannot
 * become a URL, the request proceeds unsigned. If the Yoda confirmation class and its version can
 * be found, two Yoda headers are added and the response is watched for a verification demand,
 * which opens Yoda with the JSON body.
 */
package com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.android.common.mtguard.MTGuardUtils;
import com.meituan.android.common.mtguard.wtscore.plugin.sign.core.SignUrlSigner;
import com.sankuai.meituan.retrofit2.HttpUrl;

import java.io.ByteArrayInputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import okio.Buffer;

import rx.Observable;
import rx.functions.Func1;

public class NVCandyInterceptor implements RxInterceptor {


    private Context mContext;

    public NVCandyInterceptor() {
    }

    public NVCandyInterceptor(@NonNull Context context) {
        this.mContext = context;
    }

    @Override
    public Observable<Response> intercept(RxChain rxChain) {
        Request request = rxChain.request();
        // Filled by the signer with the headers to attach; these are copied onto the rebuilt
        // request further down.
        HashMap<String,String> params = new HashMap<>();
        // Captured before any rebuild and used only by the signPostWithMethod branch; the other
        // branches read headers from the current request.
        HashMap<String, String> headers = request.headers();
        String useAgent = null;
        String contentType = null;
        if (request.headers() != null) {
            useAgent = request.headers().get("User-Agent");
            contentType = request.headers().get("Content-Type");
        }
        URI uri = HttpUrl.parse(request.url()).uri();
        URI url = null;
        if (request.method().equalsIgnoreCase("post")) {
            // 组装数据
            Buffer buffer = null;
            byte[] bytes;
            try {
                buffer = new Buffer();
                // Reading the input stream consumes it, so the request is rebuilt with a
                // byte-array stream over the same bytes. This lets the body still be sent and
                // keeps the signed bytes identical to the bytes that are sent.
                buffer.readFrom(request.input());
                bytes = buffer.readByteArray();
                request = request.newBuilder().input(new ByteArrayInputStream(bytes)).build();
                // Any failure while buffering or signing leaves url null, so the request then goes
                // on unsigned.
                url = SignUrlSigner.signPost(mContext, uri, bytes, useAgent,
                        contentType, params, request.headers());
            } catch (Exception e) {
            } finally {
                try {
                    buffer.close();
                } catch (Throwable throwable) {
                }
            }
        } else if (request.method().equalsIgnoreCase("get")) {
            url = SignUrlSigner.signGet(mContext, uri, useAgent,
                    contentType, params, request.headers());
        } else {
            // For other methods the body is read only when Content-Length parses to a positive
            // number. A missing, unparsable or zero value such as "0" leaves bytes null, while
            // "12" causes the 12-byte body to be buffered.
            String length = request.headers() != null ? request.headers().get("Content-Length") : null;
            boolean empty = true;
            if(!TextUtils.isEmpty(length)){
                try {
                    long size = Long.parseLong(length);
                    empty = size <= 0L;
                } catch (NumberFormatException e) {
                }
            }

            byte[] bytes = null;
            if(!empty){
                Buffer buffer = null;
                try {
                    buffer = new Buffer();
                    buffer.readFrom(request.input());
                    bytes = buffer.readByteArray();
                    request = request.newBuilder().input(new ByteArrayInputStream(bytes)).build();
                } catch (Exception e) {
                } finally {
                    try {
                        buffer.close();
                    } catch (Throwable throwable) {
                    }
                }
            }

            url = SignUrlSigner.signPostWithMethod(mContext, uri, bytes, useAgent,
                    contentType, params, request.method(), headers);
        }

        // A null result covers both a signer that returned nothing and a buffering step that
        // failed.
        if (url == null) {
            return rxChain.proceed(request);
        }

        Request.Builder builder = null;
        try {
            // toASCIIString escapes non-ASCII characters, and toURL throws MalformedURLException
            // when no protocol handler fits; in that case builder stays null.
            builder = request.newBuilder().url(URI.create(url.toASCIIString()).toURL().toString());
        } catch (MalformedURLException e) {
        }

        if (builder == null) {
            return rxChain.proceed(request);
        }

        // Each header that the signer produced is added to the rebuilt request.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addHeaders(entry.getKey(), entry.getValue());
        }
        // 如果找不到YodaConfirm.class，不用往header里加字段
        if (!IOUtils.getYodaReady("com.meituan.android.yoda.YodaConfirm")) {
            return rxChain.proceed(builder.build());
        } else {
            // The Yoda step needs a context, so a missing constructor context falls back to
            // MTGuardUtils.appContext; with neither, the signed request goes on without the Yoda
            // headers.
            if (mContext == null) {
                mContext = MTGuardUtils.appContext;
            }
            if (mContext == null) {
                return rxChain.proceed(builder.build());
            }
            String yodaVersion = IOUtils.getYodaVersion("com.meituan.android.yoda.YodaConfirm");
            // 找不到YodaConfirm版本号，不用往header里加字段
            if (TextUtils.isEmpty(yodaVersion)) {
                return rxChain.proceed(builder.build());
            } else {
                // 往header里加yodaReady
                builder.addHeaders("yodaReady", "native");
                builder.addHeaders("yodaVersion", yodaVersion);
                // The response passes through unchanged in every case. Yoda is opened only when
                // sec-yoda-check equals exactly "true", Content-Type contains application/json and
                // the body is non-empty.
                return rxChain.proceed(builder.build()).map(new Func1<Response, Response>() {
                    @Override
                    public Response call(Response response) {
                        if (response == null || null == response.headers()) {
                            return response;
                        }
                        if (!response.headers().containsKey("sec-yoda-check")) {
                            return response;
                        }
                        String isYodaCheck = response.headers().get("sec-yoda-check");
                        if (TextUtils.isEmpty(isYodaCheck) || !isYodaCheck.equals("true")) {
                            return response;
                        }
                        if (!response.headers().containsKey("Content-Type")) {
                            return response;
                        }
                        String contentType = response.headers().get("Content-Type");
                        if (TextUtils.isEmpty(contentType)) {
                            return response;
                        }
                        if (!contentType.contains("application/json")) {
                            return response;
                        }
                        byte[] result = response.result();
                        if (null != result && result.length > 0) {
                            // The body is decoded with the platform default charset before being
                            // handed to Yoda along with the listener class name.
                            String resultStr = new String(result);
                            IOUtils.openYoda(mContext, resultStr, "com.meituan.android.yoda.YodaConfirm",
                                    "com.meituan.android.yoda.YodaResponseListener");
                        }
                        return response;
                    }
                });
            }
        }
    }
}
