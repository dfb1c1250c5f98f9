/*
 * Adapts the module's own Interceptor to the underlying client's interceptor interface. Each
 * intercept wraps the upstream chain in a MapFoundationChain and runs the module interceptor on
 * it. It then rebuilds a RawResponse from the IResponse that interceptor returned.
 */
package com.sankuai.meituan.mapfoundation.starship;

import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.io.InputStream;

/**
 * 通过内部的SPI把Retrofit的Request响应/拦截器转化
 */
class MapFoundationInterceptor implements com.sankuai.meituan.retrofit2.Interceptor {
    public Interceptor interceptor;

    public MapFoundationInterceptor(Interceptor interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    public final RawResponse intercept(com.sankuai.meituan.retrofit2.Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        MapFoundationChain starChain = new MapFoundationChain(request, chain);
        IResponse iResponse = interceptor.intercept(starChain);
        // The base response is whatever the module interceptor's proceed call stored, and it is
        // set only if proceed was called.
        RawResponse rawResponse = starChain.rawResponse;
        RawResponse.Builder builder = new RawResponse.Builder(rawResponse);
        // The status code and listed headers come from the returned IResponse; removeAll runs
        // first so each listed key keeps that single value, while unlisted headers keep their
        // upstream values.
        builder.code = iResponse.code();
        for (String key : iResponse.getHeaders().keySet()) {
            builder.headersBuilder.removeAll(key);
            String value = iResponse.getHeaders().get(key);
            builder.headersBuilder.add(key, value);
        }
        if (iResponse.body() != null) {
            // Each body method calls iResponse.body() again, so the body is read from the
            // IResponse when it is used.
            builder.body = new ResponseBody() {
                @Override
                public final String contentType() {
                    return iResponse.body().contentType();
                }

                @Override
                public final long contentLength() {
                    return iResponse.body().contentLength();
                }

                @Override
                public final InputStream source() {
                    return iResponse.body().source();
                }

                @Override
                public final void close() {
                    iResponse.body().close();
                }
            };

        }
        return builder.build();
    }
}
