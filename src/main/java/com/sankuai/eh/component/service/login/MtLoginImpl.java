/*
 * Implements the login interface on top of the passport UserCenter singleton. The user id and
 * login state are read from it, login is started by an intent action resolved only inside the host
 * package, and listener registration subscribes to its login event stream.
 */
package com.sankuai.eh.component.service.login;

import android.content.Context;
import android.content.Intent;

import com.meituan.passport.UserCenter;
import com.meituan.passport.yoda.CallbackDispatcher;
import com.sankuai.eh.component.service.EH;

public class MtLoginImpl implements LoginInterface {

    public MtLoginImpl() {
    }

    @Override
    public final String getPayUserID() {
        // When nobody is logged in this returns an empty string, not null; otherwise the numeric
        // id goes through String.valueOf.
        if (UserCenter.getInstance(EH.context).getUser() != null) {
            return String.valueOf(UserCenter.getInstance(EH.context).getUser().id);
        } else {
            return "";
        }
    }

    @Override
    public final void login( Context context) {
            if (context != null) {
                Intent loginIntent = new Intent("com.meituan.android.intent.action.login");
                loginIntent.setPackage(context.getPackageName());
                // setFlags replaces any flags already on the intent with this raw value.
                loginIntent.setFlags(603979776);
                // Resolving first means that, if no activity handles the action, nothing happens
                // instead of an ActivityNotFoundException.
                if (loginIntent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(loginIntent);
                }
            }
    }

    @Override
    public final void setLoginStateChangedListener(LoginStateListener loginStateChangedListener) {
        // The listener is wrapped in a CallbackDispatcher before subscribing, and the returned
        // subscription is not kept.
        UserCenter.getInstance(EH.context).loginEventObservable().subscribe(new CallbackDispatcher(loginStateChangedListener));
    }

    @Override
    public final boolean isLogin(Context context) {
        // Uses the caller's context here, while getPayUserID uses EH.context.
        return UserCenter.getInstance(context).isLogin();
    }

}
