/*
 * Adapts a Producer to an RxJava OnSubscribe. On each subscription it calls produce on the
 * subscribing thread, emits that result wrapped in one ResultWrapper, then completes. A null
 * producer emits a wrapper holding null.
 */
package com.meituan.android.mtc.utils;

import rx.Observable;
import rx.Subscriber;

final class ProducerOnSubscribe implements Observable.OnSubscribe<ResultWrapper> {
    public final MTCRxScheduledExecutor.Producer<?> producer;

    public ProducerOnSubscribe(MTCRxScheduledExecutor.Producer<?> producer) {
        this.producer = producer;
    }

    @Override
    public void call(Subscriber<? super ResultWrapper> subscriber) {
        Object result = null;
        if (null != producer) {
            result = producer.produce();
        }
        ResultWrapper wrapper = new ResultWrapper(result);
        subscriber.onNext(wrapper);
        subscriber.onCompleted();
    }
}
