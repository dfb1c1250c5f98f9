package com.meituan.android.cfca;

import cn.com.cfca.sdk.hke.Callback;
import cn.com.cfca.sdk.hke.HKEException;
import cn.com.cfca.sdk.hke.data.AuthenticateInfo;

import rx.Subscriber;

class CFCAUtils$2 implements Callback<AuthenticateInfo> {
    public final Subscriber subscriber;

    public CFCAUtils$2(Subscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public final void onResult(AuthenticateInfo authenticateInfo) {
        // PIN states 3 and 4 become errors with code -1, so subscribers never receive
        // AuthenticateInfo for a locked PIN; other states pass through.
        if (authenticateInfo.getPinState() == 3) {
            this.subscriber.onError(new HKEException(-1, "Pin is locked!"));
        } else if (authenticateInfo.getPinState() == 4) {
            this.subscriber.onError(new HKEException(-1, "Pin is locked forever"));
        } else {
            this.subscriber.onNext(authenticateInfo);
            this.subscriber.onCompleted();
        }
    }

    @Override
    public final void onError(HKEException exception) {
        this.subscriber.onError(exception);
    }
}
