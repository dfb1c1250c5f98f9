/*
 * Connects the payment base login interface to the passport UserCenter singleton. The user ID and
 * login-state queries read UserCenter directly, and login opens the host app's login screen
 * through an implicit intent. Login-state changes reach a listener through a subscription to
 * UserCenter's login event stream. If the login screen cannot be started, the error is shown in a
 * dialog when the context allows it and is always logged through LoganUtils.
 */
package com.meituan.android.paypassport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.android.paybase.login.LoginInterface;
import com.meituan.android.paybase.R;
import com.meituan.android.paybase.login.LoginStateListener;
import com.meituan.android.paybase.utils.LoganUtils;
import com.meituan.passport.UserCenter;

import java.util.HashMap;

import rx.functions.Action1;

public class MtLoginImpl implements LoginInterface {

    @Override
    public final String getPayUserID() {
        // Returns the numeric user id as a string, or an empty string when no user is set;
        // UserCenter is looked up twice, each time with the application context from
        // PayBaseConfig.
        return UserCenter.getInstance(PayBaseConfig.getProvider().getApplicationContext()).getUser() != null ?
                String.valueOf(UserCenter.getInstance(PayBaseConfig.getProvider().getApplicationContext()).getUser().id)
                : "";
    }

    @Override
    public final void login(Context context) {
        if (context == null) {
            return;
        }
        // Setting the package limits the login action to activities declared in this app;
        // CLEAR_TOP with SINGLE_TOP reuses an existing login screen instead of stacking a new one.
        final Intent intent = new Intent("com.meituan.android.intent.action.login");
        intent.setPackage(context.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            String msg = context
                    .getString(R.string.paybase__start_activity_exception_alert);
            // A dialog needs an Activity, so with any other context the user sees nothing and only
            // the log below is written.
            if (context instanceof Activity) {
                BasePayDialog.Builder builder = new BasePayDialog.Builder((Activity) context);
                builder.content = msg;
                builder.create().show();
            }
            // 上报
            HashMap<String, Object> map = new HashMap<>();
            map.put("alertMsg", "login " + msg);
            map.put("errorMsg", e.getMessage());
            map.put("errorDetail", e.toString());
            LoganUtils.logWithParams("兼容techMge", map, null);
        }
    }

    @Override
    public final void setLoginStateChangedListener(final LoginStateListener listener) {
        // Each call adds a new subscription; null events and a null listener are ignored, and
        // event types other than login and logout are dropped.
        UserCenter.getInstance(PayBaseConfig.getProvider().getApplicationContext())
                .loginEventObservable()
                .subscribe(new Action1<UserCenter.LoginEvent>() {
                    @Override
                    public void call(UserCenter.LoginEvent loginEvent) {
                        if (loginEvent == null) return;

                        if (listener == null) return;
                        UserCenter.LoginEventType type = loginEvent.type;
                        if (type == UserCenter.LoginEventType.login) {
                            listener.onLoginStateChanged(true);
                        } else if (type == UserCenter.LoginEventType.logout) {
                            listener.onLoginStateChanged(false);
                        }
                    }
                });
    }

    @Override
    public final boolean isLogin(Context context) {
        // Unlike the other methods, this looks up UserCenter with the caller's context rather than
        // the application context.
        return UserCenter.getInstance(context).isLogin();
    }

}
