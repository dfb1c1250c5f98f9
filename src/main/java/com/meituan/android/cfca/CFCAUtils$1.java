package com.meituan.android.cfca;

import cn.com.cfca.sdk.hke.Callback;
import cn.com.cfca.sdk.hke.HKEException;

import rx.Subscriber;

class CFCAUtils$1 implements Callback<String> {
    public final Subscriber subscriber;

    public CFCAUtils$1(Subscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public final void onResult(String result) {
        // One value, then completion at once, so downstream operators see a single-item stream.
        this.subscriber.onNext(result);
        this.subscriber.onCompleted();
    }

    @Override
    public final void onError(HKEException exception) {
        this.subscriber.onError(exception);
    }
}
