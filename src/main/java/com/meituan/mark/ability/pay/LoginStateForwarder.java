/*
 * Adapts passport login events to a LoginStateListener. Each event passed to call is cast to
 * UserCenter.LoginEvent. A login event becomes onLoginStateChanged(true) and a logout event
 * becomes onLoginStateChanged(false). PayMarkTask creates one of these for each listener it
 * subscribes.
 */
package com.meituan.mark.ability.pay;

import com.sankuai.eh.component.service.login.LoginStateListener;
import com.meituan.passport.UserCenter;

import rx.functions.Action1;

public final class LoginStateForwarder implements Action1 {
    public final LoginStateListener loginStateListener;

    public LoginStateForwarder(LoginStateListener loginStateListener) {
        this.loginStateListener = loginStateListener;
    }

    @Override
    public void call(Object o) {
        LoginStateListener listener = loginStateListener;
        // Because Action1 is raw here, the cast is unchecked: a non-LoginEvent argument throws
        // ClassCastException, while null passes through and is ignored below.
        UserCenter.LoginEvent event = (UserCenter.LoginEvent) o;

        // A null event or null listener does nothing, and update or other event types send no
        // notification.
        if (event != null && listener != null) {
            com.meituan.passport.UserCenter.LoginEventType type = event.type;
            if (type == com.meituan.passport.UserCenter.LoginEventType.login) {
                listener.onLoginStateChanged(true);
            } else if (type == com.meituan.passport.UserCenter.LoginEventType.logout) {
                listener.onLoginStateChanged(false);
            }
        }
    }
}
