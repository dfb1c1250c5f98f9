/*
 * Adapts a blocking Interceptor to the Rx chain. intercept wraps the interceptor's call in a
 * deferred Observable. The TransferChain it passes in turns each proceed back into a blocking wait
 * on the Rx chain and replaces errors with a Response that has status -170.
 */
package com.dianping.nvnetwork;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.observables.BlockingObservable;
import rx.schedulers.Schedulers;

public class TransferInterceptor implements RxInterceptor {
    public Interceptor interceptor;

    public TransferInterceptor(Interceptor interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    public final Observable<Response> intercept(final RxChain chain) {
        final TransferChain transferChain = new TransferChain(chain);
        // defer makes the interceptor run once per subscription, not when intercept is called.
        Observable<Response> request = Observable.defer(new Func0<Observable<Response>>() {
            @Override
            public final Observable<Response> call() {
                return Observable.just(interceptor.intercept(transferChain));
            }
        });

        // Unless the request is sync or the config turns this off, the blocking work runs on the
        // io scheduler.
        if (!chain.request().isSync() && !NVGlobalConfig.getInstance().disableTransferAsync) {
            return request.subscribeOn(Schedulers.io());
        }
        return request;
    }

    @Deprecated
    public class TransferChain implements Interceptor.Chain {
        public RxChain rxChain;

        public TransferChain(RxChain chain) {
            this.rxChain = chain;
        }

        @Override
        public final Request request() {
            return rxChain.request();
        }

        @Override
        public final Response proceed(Request request) {
            // Blocks the calling thread until the chain emits. An error becomes status -170 with
            // the Throwable as error. A chain that completes empty gives status -170 with a fixed
            // message string instead.
            BlockingObservable<Response> observable = rxChain.proceed(request).onErrorReturn(new Func1<Throwable, Response>() {
                @Override
                public Response call(Throwable throwable) {
                    if (throwable != null) {
                        throwable.printStackTrace();
                    }
                    Response.Builder builder = new Response.Builder();
                    builder.statusCode = -170;
                    builder.error = throwable;
                    return new Response(builder);
                }
            }).toBlocking();
            Response.Builder builder = new Response.Builder();
            builder.statusCode = -170;
            builder.error = "inner error TransferChain proceed.";
            return observable.firstOrDefault(new Response(builder));
        }
    }
}
