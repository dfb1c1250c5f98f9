// Stands in for NeoHybrid's request shaping for the pay server (common request fields): passes the request on unchanged.
package com.meituan.android.neohybrid.neo.http.interceptor;

import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

public class NeoRequestInterceptor implements Interceptor {
    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
