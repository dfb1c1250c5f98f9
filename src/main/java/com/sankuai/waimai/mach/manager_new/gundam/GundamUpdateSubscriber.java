/*
 * RxJava subscriber for update responses that ignores completion and error signals, so only onNext
 * reacts to the stream.
 */
package com.sankuai.waimai.mach.manager_new.gundam;

import rx.Subscriber;

class GundamUpdateSubscriber extends Subscriber<GundamUpdateResponse> {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(GundamUpdateResponse response) {
        // 始终抛出 NullPointerException
        throw null;
    }
}
