/*
 * Turns a stream of HTTP responses carrying BaseResult bodies into a stream of the bodies, for use
 * with Observable.compose. A successful response emits its body and then completes. Any other
 * response becomes an error holding the HTTP status code in a ServerException.
 */
package com.meituan.android.edfu.cardscanner.rx;

import com.meituan.android.edfu.cardscanner.netservice.entity.BaseResult;
import com.sankuai.meituan.retrofit2.Response;

import rx.Observable;
import rx.Subscriber;

public class RxTransformer {
    /**
     * 处理网络middleware的返回值
     */
    public static <T> Observable.Transformer<Response<BaseResult<T>>, BaseResult<T>> unwrapResponse() {
        return (Observable<Response<BaseResult<T>>> baseResultObservable) -> baseResultObservable
                .flatMap((Response<BaseResult<T>> responseEntityResponse) -> {
                    // Responses that are not successful skip straight to the error branch below.
                    if (responseEntityResponse.isSuccessful()) {
                        BaseResult<T> body = responseEntityResponse.body();
                        Observable<BaseResult<T>> observable = Observable.create(
                        (Subscriber<? super BaseResult<T>> subscriber) -> {
                            // Anything thrown while delivering the body to the subscriber is
                            // passed to onError instead of escaping.
                            try {
                                subscriber.onNext(body);
                                subscriber.onCompleted();
                            } catch (Throwable exc) {
                                subscriber.onError(exc);
                            }
                        }
                    );
                        return observable;
                    }
                    ServerException.Builder builder = new ServerException.Builder();
                    builder.code = responseEntityResponse.code();
                    builder.message = responseEntityResponse.message();
                    // Only the status code reaches the exception; the message copied onto the
                    // builder goes no further.
                    Observable<BaseResult<T>> error = Observable.error(new ServerException(builder.code));
                    return error;
                });

    }

}
