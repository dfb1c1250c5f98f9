// Stands in for the network kernel's interceptor that moves OkHttp calls onto the inner tunnel (it serves the maker's backend: here the request passes through unchanged).
package com.sankuai.meituan.kernel.net.okhttp3;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class OkInnerTunnelChangeInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
