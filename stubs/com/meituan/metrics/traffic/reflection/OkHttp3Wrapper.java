// Stand-in for Metrics' OkHttp traffic hook: adds an interceptor that records each call's URL, status and bytes locally through Babel's journal.
package com.meituan.metrics.traffic.reflection;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class OkHttp3Wrapper {
    static final Interceptor TRAFFIC = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            long start = System.currentTimeMillis();
            Response response = chain.proceed(chain.request());
            Map<String, Object> option = new HashMap<>();
            option.put("url", chain.request().url().toString());
            option.put("code", response.code());
            option.put("requestBytes", chain.request().body() == null ? 0 : chain.request().body().contentLength());
            option.put("responseBytes", response.body() == null ? -1 : response.body().contentLength());
            Babel.a(new Log.Builder("").tag("metrics_traffic").value(System.currentTimeMillis() - start)
                    .optional(option).build());
            return response;
        }
    };

    /** Adds the traffic interceptor once. */
    public static OkHttpClient.Builder a(OkHttpClient.Builder builder) {
        if (builder != null && !builder.interceptors().contains(TRAFFIC)) {
            builder.addInterceptor(TRAFFIC);
        }
        return builder;
    }

    public static OkHttpClient.Builder wrap(OkHttpClient.Builder builder) {
        return a(builder);
    }

    public static OkHttpClient.Builder wrapBuilder(OkHttpClient.Builder builder) {
        return a(builder);
    }

    public static OkHttpClient.Builder addInterceptors(OkHttpClient.Builder builder) {
        return a(builder);
    }
}
