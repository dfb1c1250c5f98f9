/*
 * Finishes the activity when the user cancels login. It subscribes to the login event stream in
 * onCreate and drops that subscription in onDestroy; a login event leaves the activity open.
 */
package com.meituan.android.base.ui;

import android.os.Bundle;

import com.meituan.passport.UserCenter;
import com.sankuai.android.spawn.base.BaseActivity;

import java.util.Objects;

import rx.Subscription;
import rx.functions.Action1;

public class BaseAuthenticatedActivity extends BaseActivity {

    public Subscription loginSubscription;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The anonymous Action1 keeps a reference to this activity until the subscription is
        // dropped.
        loginSubscription = UserCenter.getInstance(getApplicationContext()).loginEventObservable().subscribe(
                new Action1<UserCenter.LoginEvent>() {
                    @Override
                    public void call(final UserCenter.LoginEvent loginEvent) {
                        UserCenter.LoginEventType type = loginEvent.type;
                        if (type == UserCenter.LoginEventType.login) {
                            Objects.requireNonNull(BaseAuthenticatedActivity.this);
                        } else if (type == UserCenter.LoginEventType.cancel) {
                            BaseAuthenticatedActivity.this.finish();
                        }
                    }
                }
        );
    }

    @Override
    public final void onDestroy() {
        // Stops later login events from reaching the destroyed activity; onCreate must have run
        // first, since the field is null until then.
        loginSubscription.unsubscribe();
        super.onDestroy();
    }

}
