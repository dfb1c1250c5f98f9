// Stands in for NeoHybrid's form-body shaping for the pay server: passes the request on unchanged.
package com.meituan.android.neohybrid.neo.http.interceptor;

import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

public class NeoFormInterceptor implements Interceptor {
    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
