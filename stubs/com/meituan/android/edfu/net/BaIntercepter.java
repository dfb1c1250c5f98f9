// Stands in for the edfu SDK's request-signing interceptor of the maker's servers: passes the request on unsigned.
package com.meituan.android.edfu.net;

import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

public class BaIntercepter implements Interceptor {
    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
