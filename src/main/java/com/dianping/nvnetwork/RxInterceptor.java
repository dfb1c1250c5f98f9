/*
 * Links Rx interceptors: each gets a chain, reads its request and passes a request onward.
 */
package com.dianping.nvnetwork;

import rx.Observable;

public interface RxInterceptor {
    Observable<Response> intercept(RxChain chain);

    interface RxChain {
        Request request();

        Observable<Response> proceed(Request request);
    }
}
