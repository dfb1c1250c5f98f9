/*
 * OkHttp interceptor that stamps every outgoing request with a User-Agent header. The value is
 * built once by Net3Config.getUserAgent, cached in a field and reused for later requests.
 */
package com.sankuai.meituan.kernel.net.okhttp3;

import android.text.TextUtils;

import com.sankuai.meituan.kernel.net.singleton.Net3Config;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class OkUserAgentInterceptor implements Interceptor {
    public String userAgent = null;

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();
        // Computed lazily and kept. While the result is empty the request passes through
        // unchanged, and the lookup is retried on the next call.
        if (TextUtils.isEmpty(userAgent)) userAgent = Net3Config.getUserAgent();
        // OkHttp's header() replaces any User-Agent the caller already set instead of adding a
        // second one.
        Request request = TextUtils.isEmpty(userAgent) ? original : original.newBuilder()
                .header("User-Agent", userAgent)
                .build();
        return chain.proceed(request);
    }
}
