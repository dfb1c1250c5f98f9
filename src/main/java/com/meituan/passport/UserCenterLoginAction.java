/*
 * Acts as an Rx `Action1` whose behaviour depends on `type`. Type 0 passes the incoming
 * `UserCenter.LoginEvent` to the subscriber held in `owner` through `UserCenter.emitLoginEvent`;
 * any other type passes the argument to that subscriber's `onError`. `getParam` instead casts
 * `owner` to `DynamicLoginFragment`, so it works only on instances built with a fragment as owner.
 */
package com.meituan.passport;

import com.meituan.passport.clickaction.IParamAction;

import rx.Subscriber;
import rx.functions.Action1;

public final class UserCenterLoginAction implements Action1, IParamAction {

    public final int type;
    public final Object owner;
    public UserCenterLoginAction(Object owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override public final void call(Object e) {
        switch (type) {
            case 0:{
                Subscriber subscriber = (Subscriber) owner;
                UserCenter.emitLoginEvent(subscriber, (UserCenter.LoginEvent) e);
            }
            break;
            default:{
                Subscriber subscriber = (Subscriber) owner;
                // The argument must be a `Throwable` here, or the cast throws
                // `ClassCastException`.
                subscriber.onError((Throwable)e);
            }
        }
    }

    @Override public final Object getParam() {
        return ((DynamicLoginFragment)owner).paramAction.getParam();
    }
}
