/*
 * Interceptor that fills in default request headers and records response headers for traced
 * requests. Before sending, it adds charset, Content-Type and language headers when they are
 * absent, taking language from the app's locale. After the response arrives, a
 * neo_request_trace_id header on the original request supplies a key, and all response headers are
 * stored under it in Neo.appContext.requestTraces as one JSON object.
 */
package com.meituan.android.neohybrid.app.base.network;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.framework.Neo;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.util.List;

public class HeaderInterceptor implements Interceptor {

    @Override
    public final RawResponse intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        String traceId = null;
        applyDefaultHeader(request, builder, "charset", "utf-8");
        applyDefaultHeader(request, builder, "Content-Type", "application/json; charset=UTF-8");
        applyDefaultHeader(request, builder, "language", Neo.appContext.appEnvProvider.getAppLocal());

        RawResponse response = chain.proceed(builder.build());

        // Any exception in this tracing step is caught and printed, and the response is still
        // returned.
        try {

            List<Header> headerList = request.headers();
            for (Header header : headerList) {
                if (header != null && "neo_request_trace_id".equals(header.a)) {
                    traceId = header.b;
                    builder.removeHeader("neo_request_trace_id");
                    break;
                }
            }

            // Record the response headers under the request's trace id
            if (!TextUtils.isEmpty(traceId)) {
                JsonObject jsonObject = new JsonObject();
                List<Header> respHeaplist = response.headers();
                for (Header header : respHeaplist) {
                    if (header != null) {
                        // A repeated header name keeps only its last value, since addProperty
                        // replaces an existing key.
                        jsonObject.addProperty(header.a, header.b);
                    }
                }
                Neo.appContext.requestTraces.put(traceId, jsonObject);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * A header absent from the request gets the default value. One present with the value "null",
     * in any case, is removed, which lets callers suppress a default. Any other value is kept.
     * Example: Content-Type "null" sends no Content-Type, while a missing one sends
     * "application/json; charset=UTF-8".
     */
    public final void applyDefaultHeader(Request request, Request.Builder builder, String key, String value) {
        boolean is = request.headers().stream().anyMatch(header -> header != null && key.equals(header.a));
        if (!is) {
            builder.addHeader(key, value);
        } else if ("null".equalsIgnoreCase(request.header(key))) {
            builder.removeHeader(key);
        }
    }
}
