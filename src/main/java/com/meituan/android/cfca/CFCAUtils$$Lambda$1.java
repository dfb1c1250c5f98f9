package com.meituan.android.cfca;

import rx.Observable;
import rx.Subscriber;

/**
 * Subscription action for requestServerRandom; holds the arguments captured when the Observable
 * was built.
 */
final class CFCAUtils$$Lambda$1 implements Observable.OnSubscribe {
    public final CFCAUtils utils;
    public final String mobile;
    public final String password;
    public final String orderId;
    public final String extend;
    public final String certId;

    public CFCAUtils$$Lambda$1(CFCAUtils utils, String mobile, String password, String orderId, String extend,
                               String certId) {
        this.utils = utils;
        this.mobile = mobile;
        this.password = password;
        this.orderId = orderId;
        this.extend = extend;
        this.certId = certId;
    }

    @Override
    public final void call(Object obj) {
        CFCAUtils utils = this.utils;
        String mobile = this.mobile;
        String password = this.password;
        String orderId = this.orderId;
        String extend = this.extend;
        String certId = this.certId;
        final Subscriber subscriber = (Subscriber) obj;
        // The SDK answers asynchronously; CFCAUtils$1 emits the random string and completes, or
        // forwards the error.
        utils.hkeApi.requestHKEServerRandom(mobile, password, orderId, extend, certId, new CFCAUtils$1(subscriber));
    }
}
