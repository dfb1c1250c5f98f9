package com.meituan.android.cfca;

import cn.com.cfca.sdk.hke.Callback;
import cn.com.cfca.sdk.hke.HKEException;

import rx.Subscriber;

class CFCAUtils$4 implements Callback<String> {
    public final Subscriber subscriber;

    public CFCAUtils$4(Subscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public final void onResult(String result) {
        // Emits the SDK's string once and completes; errors reach onError as the original
        // HKEException.
        this.subscriber.onNext(result);
        this.subscriber.onCompleted();
    }

    @Override
    public final void onError(HKEException exception) {
        this.subscriber.onError(exception);
    }
}
