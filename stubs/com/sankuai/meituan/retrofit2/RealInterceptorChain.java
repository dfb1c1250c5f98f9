// Stand-in for the retrofit2 fork's interceptor chain: hands the request to each interceptor in turn.
package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.util.List;

final class RealInterceptorChain implements Interceptor.Chain {
    private final List<Interceptor> interceptors;
    private final int index;
    private final Request request;

    RealInterceptorChain(List<Interceptor> interceptors, int index, Request request) {
        this.interceptors = interceptors;
        this.index = index;
        this.request = request;
    }

    @Override
    public Request request() {
        return request;
    }

    @Override
    public RawResponse proceed(Request request) throws IOException {
        if (index >= interceptors.size()) {
            throw new AssertionError("no interceptor answers " + request);
        }
        RawResponse response = interceptors.get(index).intercept(new RealInterceptorChain(interceptors, index + 1, request));
        if (response == null) {
            throw new NullPointerException("interceptor " + interceptors.get(index) + " returned null");
        }
        return response;
    }
}
