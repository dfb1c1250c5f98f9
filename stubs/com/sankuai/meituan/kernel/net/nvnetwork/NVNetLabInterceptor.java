// Stands in for the network kernel's debug "net lab" interceptor of Shark (NV) calls (a developer panel of the maker): the request passes through unchanged.
package com.sankuai.meituan.kernel.net.nvnetwork;

import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;

import rx.Observable;

public class NVNetLabInterceptor implements RxInterceptor {
    @Override
    public Observable<Response> intercept(RxChain chain) {
        return chain.proceed(chain.request());
    }
}
