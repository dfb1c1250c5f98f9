// Stand-in for the passport SDK's UserCenter: keeps the signed-in user and token in SharedPreferences
// (so a new start still knows the user), announces login events, and opens the login screen.
package com.meituan.passport;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.passport.api.ILogoutCallback;
import com.meituan.passport.pojo.LogoutInfo;
import com.meituan.passport.pojo.User;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.Subscriber;
import rx.subjects.PublishSubject;

/**
 * Loads the user and login type from the passport_user_center preferences when built. Each login,
 * update or logout saves them through store() before a LoginEvent goes out on a PublishSubject, so
 * a subscriber hears only the events that come after it subscribes.
 */
public class UserCenter {
    public enum LoginEventType { login, logout, cancel, update }

    public static class LoginEvent {
        public final LoginEventType type;
        public final User user;

        public LoginEvent(LoginEventType type, User user) {
            this.type = type;
            this.user = user;
        }
    }

    private static volatile UserCenter instance;
    private final Context context;
    private final SharedPreferences preferences;
    private final PublishSubject<LoginEvent> events = PublishSubject.create();
    private final long passportInitTime = System.currentTimeMillis();
    private User user;
    private int loginType = -1;

    private UserCenter(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.preferences = this.context.getSharedPreferences("passport_user_center", Context.MODE_PRIVATE);
        String json = preferences.getString("user", null);
        if (!TextUtils.isEmpty(json)) {
            user = new Gson().fromJson(json, User.class);
        }
        loginType = preferences.getInt("login_type", -1);
    }

    public static UserCenter getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A different application context makes a new instance, which reloads the user from
        // preferences.
        if (instance == null || instance.context != app) {
            synchronized (UserCenter.class) {
                if (instance == null || instance.context != app) {
                    instance = new UserCenter(context);
                }
            }
        }
        return instance;
    }

    static UserCenter instanceOrNull() {
        return instance;
    }

    public boolean isLogin() {
        return user != null && !TextUtils.isEmpty(user.token);
    }

    public User getUser() {
        return user;
    }

    public String getToken() {
        return user == null ? null : user.token;
    }

    public long getUserId() {
        return user == null ? -1L : user.id;
    }

    public int getLoginType() {
        return loginType;
    }

    public long getPassportInitTime() {
        return passportInitTime;
    }

    public Context getContext() {
        return context;
    }

    public Observable<LoginEvent> loginEventObservable() {
        final UserCenter self = this;
        return Observable.create(new Observable.OnSubscribe<LoginEvent>() {
            @Override
            public void call(Subscriber<? super LoginEvent> subscriber) {
                onSubscribe(self, new WeakReference<>(context), subscriber);
            }
        });
    }

    /** Observable.OnSubscribe body: forwards every later login event to the subscriber. */
    public static void onSubscribe(UserCenter userCenter, WeakReference reference, Subscriber subscriber) {
        subscriber.add(userCenter.events.subscribe(event -> emitLoginEvent(subscriber, event), subscriber::onError));
    }

    public static void emitLoginEvent(Subscriber subscriber, LoginEvent event) {
        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(event);
        }
    }

    public static void runUpdateTask(UserCenter userCenter) {
        userCenter.store();
    }

    public static void runInitTask(UserCenter userCenter) {
        userCenter.getUser();
    }

    public static void runStringTask(String value) {
    }

    public void startLoginActivity(Context from) {
        Intent intent = new Intent(from, LoginActivity.class);
        if (!(from instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    /** Signs the user in: stores user and token, then announces a login event. */
    public void loginSuccess(User user, int loginType) {
        this.user = user;
        this.loginType = loginType;
        store();
        events.onNext(new LoginEvent(LoginEventType.login, user));
    }

    public void setMultiProcessUser(User user) {
        this.user = user;
        store();
        events.onNext(new LoginEvent(LoginEventType.update, user));
    }

    public void loginCancel() {
        events.onNext(new LoginEvent(LoginEventType.cancel, null));
    }

    /** The user asked to log out. */
    public void positiveLogout() {
        logout();
    }

    /** Logout asked for by a component (LogoutInfo says which); the callback hears when it is done. */
    public void negativeLogout(LogoutInfo logoutInfo, ILogoutCallback callback) {
        // In this stub the logout happens at once, without asking a server, and the callback only
        // ever hears onSuccess.
        logout();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void logoutWithoutCheck(LogoutInfo logoutInfo, ILogoutCallback callback) {
        negativeLogout(logoutInfo, callback);
    }

    private void logout() {
        User old = user;
        user = null;
        loginType = -1;
        store();
        events.onNext(new LoginEvent(LoginEventType.logout, old));
    }

    private void store() {
        SharedPreferences.Editor editor = preferences.edit();
        if (user == null) {
            editor.remove("user");
        } else {
            editor.putString("user", new Gson().toJson(user));
        }
        editor.putInt("login_type", loginType).apply();
    }
}
