// Stands in for the network SDK's request run: interceptors in order, then the cache (when the request asks for it), then the fork service; good responses are cached.
package com.dianping.nvnetwork;

import com.dianping.nvnetwork.cache.CacheType;
import com.dianping.nvnetwork.cache.RxCacheService;
import com.dianping.nvnetwork.http.RxHttpService;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class OnSubscribeWithCache implements Observable.OnSubscribe<Response> {
    public final Request request;
    public final RxHttpService httpService;
    public final RxCacheService cacheService;
    public final List<RxInterceptor> interceptors;
    public final boolean cacheEnabled;

    public OnSubscribeWithCache(Request request, RxHttpService httpService, RxCacheService cacheService, ArrayList interceptors, boolean cacheEnabled) {
        this.request = request;
        this.httpService = httpService;
        this.cacheService = cacheService;
        this.interceptors = interceptors == null ? new ArrayList<RxInterceptor>() : new ArrayList<RxInterceptor>(interceptors);
        this.cacheEnabled = cacheEnabled;
    }

    @Override
    public void call(Subscriber<? super Response> subscriber) {
        if (request == null) {
            subscriber.onError(new IllegalArgumentException("request is null"));
            return;
        }
        proceed(0, request).subscribe(subscriber);
    }

    private Observable<Response> proceed(final int index, final Request current) {
        if (index < interceptors.size()) {
            return interceptors.get(index).intercept(new RxInterceptor.RxChain() {
                @Override
                public Request request() {
                    return current;
                }

                @Override
                public Observable<Response> proceed(Request next) {
                    return OnSubscribeWithCache.this.proceed(index + 1, next);
                }
            });
        }
        final boolean useCache = cacheEnabled && cacheService != null
                && current.defaultCacheType() != null && current.defaultCacheType() != CacheType.DISABLED;
        Observable<Response> network = httpService.exec(current);
        if (!useCache) {
            return network;
        }
        return cacheService.exec(current).switchIfEmpty(network.doOnNext(response -> {
            if (response != null && response.isSuccess()) {
                cacheService.put(current, response);
            }
        }));
    }
}
