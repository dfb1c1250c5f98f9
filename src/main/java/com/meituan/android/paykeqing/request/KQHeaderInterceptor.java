/*
 * Rebuilds every outgoing request with its "content-type" header set to JSON, then passes the
 * rebuilt request down the chain.
 */
package com.meituan.android.paykeqing.request;

import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

public class KQHeaderInterceptor implements Interceptor {
    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder()
                .header("content-type", "application/json")
                .build());
    }
}
