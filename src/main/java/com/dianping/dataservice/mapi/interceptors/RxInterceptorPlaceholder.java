package com.dianping.dataservice.mapi.interceptors;

import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;

import java.util.Objects;

import rx.Observable;

/**
 * A placeholder in RxInterceptors to replace RxInterceptor instance with name in {@link #interceptorName}.
 **/
class RxInterceptorPlaceholder implements RxInterceptor {
    public final String interceptorName;

    public RxInterceptorPlaceholder(String interceptorName) {
        this.interceptorName = interceptorName;
    }

    @Override
    public final Observable<Response> intercept(RxChain chain) {
        // The interceptor is looked up by name on every call. Whatever is registered under this
        // name when the request runs is the one used.
        MapiInterceptorManager manager = MapiInterceptorManager.SingletonHolder.instance;
        Objects.requireNonNull(manager);
        RxInterceptor interceptor = null;
        try {
            interceptor = manager.interceptorsByName.get(interceptorName);
        } catch (Throwable t) {
            // a failed lookup falls through to the plain chain
        }
        if (null != interceptor) {
            return interceptor.intercept(chain);
        }
        // If no interceptor is registered under the name, or the lookup threw, the request passes
        // through unchanged.
        return chain.proceed(chain.request());
    }
}
