package com.meituan.android.cfca;

import rx.Observable;
import rx.Subscriber;

final class CFCAUtils$$Lambda$4 implements Observable.OnSubscribe {
    public final CFCAUtils utils;
    public final String signature;

    public CFCAUtils$$Lambda$4(CFCAUtils utils, String signature) {
        this.utils = utils;
        this.signature = signature;
    }

    @Override
    public final void call(Object obj) {
        CFCAUtils utils = this.utils;
        String signature = this.signature;
        final Subscriber subscriber = (Subscriber) obj;
        // CFCAUtils$2 turns a locked PIN state into an error instead of emitting the
        // AuthenticateInfo.
        utils.hkeApi.authenticateWithServerSignature(signature, new CFCAUtils$2(subscriber));
    }
}
