package com.meituan.android.cfca;

import cn.com.cfca.sdk.hke.Callback;
import cn.com.cfca.sdk.hke.HKEException;
import cn.com.cfca.sdk.hke.data.CFCACertificate;

import java.util.Collections;

import rx.Subscriber;

class CFCAUtils$3 implements Callback<CFCACertificate> {
    public final Subscriber subscriber;

    public CFCAUtils$3(Subscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public final void onResult(CFCACertificate certificate) {
        // The callback yields one certificate but the Observable type is a list, so it is wrapped
        // as an immutable single-element list.
        this.subscriber.onNext(Collections.singletonList(certificate));
        this.subscriber.onCompleted();
    }

    @Override
    public final void onError(HKEException exception) {
        this.subscriber.onError(exception);
    }
}
