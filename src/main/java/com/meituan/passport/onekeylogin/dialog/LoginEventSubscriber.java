/*
 * An Rx subscriber for login events that ignores every event it gets and unsubscribes itself as
 * soon as the stream completes or fails.
 */
package com.meituan.passport.onekeylogin.dialog;

import com.meituan.passport.UserCenter;

import rx.Subscriber;

class LoginEventSubscriber extends Subscriber<UserCenter.LoginEvent> {

    @Override
    public void onCompleted() {
        unsubscribe();
    }

    @Override
    public void onError(final Throwable t) {
        unsubscribe();
    }

    @Override
    public void onNext(final UserCenter.LoginEvent loginEvent) {
    }
}
