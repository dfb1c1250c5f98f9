package com.meituan.android.cfca;

import rx.Observable;
import rx.Subscriber;

/**
 * Subscription action for downloadCertificate.
 */
final class CFCAUtils$$Lambda$5 implements Observable.OnSubscribe {
    public final CFCAUtils utils;
    public final String mobile;

    public CFCAUtils$$Lambda$5(CFCAUtils utils, String mobile) {
        this.utils = utils;
        this.mobile = mobile;
    }

    @Override
    public final void call(Object obj) {
        CFCAUtils utils = this.utils;
        String mobile = this.mobile;
        final Subscriber subscriber = (Subscriber) obj;
        // The SDK returns one certificate; CFCAUtils$3 wraps it in a single-element list.
        utils.hkeApi.downloadCertificate(mobile, new CFCAUtils$3(subscriber));
    }
}
