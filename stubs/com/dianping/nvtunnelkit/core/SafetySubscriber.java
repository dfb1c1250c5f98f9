// Stands in for the tunnel kit's subscriber that swallows errors of fire-and-forget observables.
package com.dianping.nvtunnelkit.core;

import rx.Subscriber;

public class SafetySubscriber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(T t) {
    }
}
