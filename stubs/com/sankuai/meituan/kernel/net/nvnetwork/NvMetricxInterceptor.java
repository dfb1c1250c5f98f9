// Stands in for the network kernel's metrics interceptor of Shark (NV) calls (it serves the maker's backend: here the request passes through unchanged).
package com.sankuai.meituan.kernel.net.nvnetwork;

import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;

import rx.Observable;

public class NvMetricxInterceptor implements RxInterceptor {
    public final String source;

    public NvMetricxInterceptor(String source) {
        this.source = source;
    }

    @Override
    public Observable<Response> intercept(RxChain chain) {
        return chain.proceed(chain.request());
    }
}
