package com.meituan.android.cfca;

import rx.Observable;
import rx.Subscriber;

/**
 * Subscription action for signMessage.
 */
final class CFCAUtils$$Lambda$6 implements Observable.OnSubscribe {
    public final CFCAUtils utils;
    public final String businessMessage;
    public final String s;

    public CFCAUtils$$Lambda$6(CFCAUtils utils, String businessMessage, String s) {
        this.utils = utils;
        this.businessMessage = businessMessage;
        this.s = s;
    }

    @Override
    public final void call(Object obj) {
        CFCAUtils utils = this.utils;
        String businessMessage = this.businessMessage;
        String s = this.s;
        final Subscriber subscriber = (Subscriber) obj;
        // Both strings pass to the SDK unchanged; CFCAUtils$4 emits the resulting string once,
        // then completes.
        utils.hkeApi.signMessageWithBusinessMessage(businessMessage, s, new CFCAUtils$4(subscriber));
    }
}
